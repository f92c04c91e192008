// Build step run by Maven (exec-maven-plugin, generate-sources) in place of the Android Gradle plugin:
// unpacks the AARs that maven-dependency-plugin listed, rewrites the resources that only aapt2
// understands for Debian's aapt (v1), builds small "android" packages for the framework symbols that
// API-29 framework-res lacks, runs aapt, writes R for the app and each library, and writes
// Robolectric's test config. Usage: java tools/AndroidBuild.java <basedir> <android-all.jar>
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Drives the whole build from main, which must run first because it sets the shared static paths
 * that unpack and frameworkExtras read. AAR archives are unpacked once, their res trees are copied
 * through rewriteRes into res-v1 folders, and extractInline and extractFrom split inline aapt:attr
 * elements into separate files on the way. frameworkExtras then compares every framework reference
 * in the resource folders with what framework-res declares, and packs the missing ones into extra
 * include packages. One aapt run links everything, and writeLibraryR copies its final ids into an
 * R class for each library package. run and capture start the external aapt processes.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Set once in main; unpack and frameworkExtras resolve their output folders against these.
     */
    static Path base, target, work;

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        Path androidAll = Path.of(args[1]);
        target = base.resolve("target");
        work = target.resolve("aar");
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // Drops AARs already on the main list, so a library listed in both is unpacked once and
        // its classes land only in target/classes.
        testAars.removeAll(mainAars);

        List<Path> libDirs = new ArrayList<>();
        // Only main AARs enter libDirs; test AARs contribute classes but none of their resources
        // reach aapt.
        for (Path aar : mainAars) libDirs.add(unpack(aar, target.resolve("classes")));
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"));

        // Resources: rewrite each AAR's res into res-v1.
        Map<String, String> macros = new HashMap<>();
        // Macros from every library are gathered before any rewrite, so one library can use a
        // macro defined in another; a name defined twice keeps the last definition read.
        for (Path lib : libDirs) collectMacros(lib.resolve("res"), macros);
        List<Path> resDirs = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        // The app's own res goes first in the -S order, ahead of every library folder.
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        for (Path lib : libDirs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = lib.resolve("res-v1");
            // An existing res-v1 is reused as it stands, so changing the rewrite rules or the
            // macros only takes effect after that folder is deleted.
            if (!Files.exists(out)) rewriteRes(res, out, macros);
            resDirs.add(out);
        }

        List<String> includes = frameworkExtras(resDirs, androidAll);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.apk");
        Path symbols = target.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        // -J writes the app's R.java into gen, and --output-text-symbols writes R.txt into the
        // symbols folder, where writeLibraryR reads it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-F", apk.toString(), "-J", gen.toString(), "--output-text-symbols", symbols.toString()));
        for (String inc : includes) { cmd.add("-I"); cmd.add(inc); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        run(cmd);

        // Must follow run, because the R.txt it reads only exists once aapt has finished.
        writeLibraryR(libDirs, symbols.resolve("R.txt"), gen);

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\nandroid_custom_package=dralatra.player\n");
    }

    /**
     * A missing list file gives an empty list; the content is split on the platform path separator
     * and blank pieces are skipped, so "a.aar:b.aar\n" on Unix gives two paths.
     */
    static List<Path> readList(Path f) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        for (String s : Files.readString(f).trim().split(File.pathSeparator))
            if (!s.isBlank()) out.add(Path.of(s.trim()));
        return out;
    }

    /** Unzips an AAR into target/aar/NAME and its classes.jar and libs/*.jar into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        // The .done marker is written only after the unzip completes, so an interrupted extraction
        // is redone on the next run instead of being reused half-finished.
        if (!Files.exists(dir.resolve(".done"))) {
            unzip(Files.newInputStream(aar), dir, null);
            Files.writeString(dir.resolve(".done"), "");
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (var s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Jars are re-extracted on every call, since the marker guards only the AAR itself; only
        // .class entries are copied, and they overwrite existing files.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesDir, ".class");
        return dir;
    }

    /**
     * A null onlySuffix copies every file entry.
     */
    static void unzip(InputStream in, Path dir, String onlySuffix) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory() || (onlySuffix != null && !e.getName().endsWith(onlySuffix))) continue;
                if (e.getName().startsWith("META-INF/")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path escapes dir, such as "../x", is skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads from the zip stream only up to the end of the current entry.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Matches only a macro whose first attribute is name and whose body is plain text; group 2 is
     * the body.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (var s = Files.walk(res)) {
            // Iterates the stream through a cast to Iterable so that the checked IOException from
            // readString can propagate, which a forEach lambda would not allow.
            for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static String expandMacros(String s, Map<String, String> macros) {
        // Each pass expands one level, so chains nest up to five deep: with a = "@macro/b" and b =
        // "@dimen/x", pass one gives "@macro/b" and pass two gives "@dimen/x"; an unknown name is
        // left unchanged and simply uses up the remaining passes.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    /** Copies res to out, rewriting what aapt v1 can't read. */
    static void rewriteRes(Path res, Path out, Map<String, String> macros) throws Exception {
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            Path rel = res.relativize(f);
            Path dest = out.resolve(rel);
            Files.createDirectories(dest.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = Files.readString(f);
            // Macro definitions are removed from the output.
            x = MACRO.matcher(x).replaceAll("");
            x = expandMacros(x, macros);
            // Every "@id/ reference is turned into the "@+id/ declaring form, so aapt creates the
            // id wherever it is first used.
            x = x.replaceAll("\"@id/", "\"@+id/");
            // The first path element is the qualified folder, so values, values-v21 and similar
            // folders all take this branch.
            if (rel.getName(0).toString().startsWith("values")) {
                // Both the self-closing and the empty <id> forms become <item type="id">.
                x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A percentage dimen such as 50% becomes an item with format fraction.
                x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([0-9.]+%)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Inside any <attr> tag that names an android: attribute, the format attribute is
                // stripped, so <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                x = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(x)
                        .replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
                Files.writeString(dest, x);
            } else if (x.contains(AAPT_NS)) {
                extractInline(x, dest, out, rel.getName(0).toString());
            } else {
                Files.writeString(dest, x);
            }
        }
    }

    /** Moves each inline aapt:attr resource into a file of its own, as aapt2 does. */
    static void extractInline(String xml, Path dest, Path out, String folder) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getNamespaceURI and getLocalName checks in
        // extractFrom.
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        String stem = dest.getFileName().toString().replace(".xml", "");
        // For folder "drawable-v24" the qualifiers are "-v24", so extracted files land in
        // drawable-v24, animator-v24 and so on; an unqualified folder gives "".
        String qualifiers = folder.contains("-") ? folder.substring(folder.indexOf('-')) : "";
        // A one-element array lets the recursive calls share one counter, which keeps names unique
        // across the whole file.
        int[] n = {0};
        extractFrom(doc, doc.getDocumentElement(), stem, qualifiers, out, n);
        // Overwrites dest with the document after the aapt:attr children have been replaced by
        // references.
        write(doc, dest);
    }

    static void extractFrom(Document doc, Element el, String stem, String qualifiers, Path out, int[] n) throws Exception {
        NodeList kids = el.getChildNodes();
        // Walks backwards so that removing a child does not shift the indices of nodes not yet
        // visited.
        for (int i = kids.getLength() - 1; i >= 0; i--) {
            if (!(kids.item(i) instanceof Element child)) continue;
            if (AAPT_NS.equals(child.getNamespaceURI()) && "attr".equals(child.getLocalName())) {
                String attr = child.getAttribute("name");
                Element content = null;
                for (Node c = child.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c instanceof Element e) { content = e; break; }
                // An aapt:attr without an element child is dropped, and no attribute is set for
                // it.
                if (content == null) { el.removeChild(child); continue; }
                String local = attr.substring(attr.indexOf(':') + 1);
                // The local name picks the folder: "animation" goes to animator, "interpolator" to
                // interpolator, and anything else to drawable.
                String type = local.equals("animation") ? "animator" : local.equals("interpolator") ? "interpolator" : "drawable";
                String name = "aapt_" + stem + "_" + (n[0]++);
                Document sub = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element copy = (Element) sub.importNode(content, true);
                sub.appendChild(copy);
                // Declares the android prefix on the new root so android: attributes copied from
                // the original parse when aapt reads the extracted file.
                copy.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
                // Nested aapt:attr elements are extracted from the copy first; for stem ic, the
                // outer file is aapt_ic_0 and its first nested file is aapt_ic_1_1, because the
                // counter has already been incremented.
                extractFrom(sub, copy, stem + "_" + n[0], qualifiers, out, n);
                Path file = out.resolve(type + qualifiers).resolve(name + ".xml");
                Files.createDirectories(file.getParent());
                write(sub, file);
                el.removeChild(child);
                int colon = attr.indexOf(':');
                // The parent attribute is set with the android URI, with the URI bound to its
                // prefix on el, or without a namespace when there is no prefix, and it gets a
                // reference such as "@drawable/aapt_ic_0".
                String ns = attr.startsWith("android:") ? "http://schemas.android.com/apk/res/android"
                        : colon > 0 ? el.lookupNamespaceURI(attr.substring(0, colon)) : null;
                if (ns == null) el.setAttribute(attr, "@" + type + "/" + name);
                else el.setAttributeNS(ns, attr, "@" + type + "/" + name);
            } else {
                extractFrom(doc, child, stem, qualifiers, out, n);
            }
        }
    }

    /**
     * Uses the identity transform, which serializes the DOM unchanged as UTF-8 and replaces any
     * existing file.
     */
    static void write(Document doc, Path file) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream o = Files.newOutputStream(file)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
    }

    static final Pattern FW_REF = Pattern.compile("[@?]android:(?:(attr|color|dimen|drawable|style|string|bool|integer|id)/)?([A-Za-z0-9_.]+)");
    /**
     * Catches android attributes used as XML attributes (android:lStar=) and as style item names
     * (<item name="android:lStar">).
     */
    static final Pattern FW_ATTR = Pattern.compile("(?:<item\\s+name=\"|\\s)android:([A-Za-z0-9_]+)[\"=]");

    /** Builds the "android" packages that hold the API 30+ symbols the resources use; returns the -I list. */
    static List<String> frameworkExtras(List<Path> resDirs, Path androidAll) throws Exception {
        Set<String> known = new HashSet<>();
        // Builds the set of type/name pairs framework-res already defines from aapt's resource
        // dump.
        Matcher spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):").matcher(capture(List.of("aapt", "dump", "resources", FRAMEWORK)));
        while (spec.find()) known.add(spec.group(1) + "/" + spec.group(2));
        Set<String> wanted = new TreeSet<>();
        for (Path res : resDirs) {
            try (var s = Files.walk(res)) {
                for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String x = Files.readString(p);
                    Matcher m = FW_REF.matcher(x);
                    while (m.find()) wanted.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
                    m = FW_ATTR.matcher(x);
                    while (m.find()) wanted.add("attr/" + m.group(1));
                }
            }
        }
        // An entry counts as known whether it is found as written or with its dots turned into
        // underscores.
        wanted.removeIf(w -> known.contains(w) || known.contains(w.replace('.', '_')));
        List<String> includes = new ArrayList<>(List.of(FRAMEWORK));
        // If nothing is missing, only framework-res is included.
        if (wanted.isEmpty()) return includes;
        // Real ids from android-all's android.R classes; one package per colliding type id.
        List<Map<String, List<String[]>>> packages = new ArrayList<>();
        // The parent loader is null, so classes resolve from the android-all jar alone.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String w : wanted) {
                String type = w.substring(0, w.indexOf('/')), name = w.substring(w.indexOf('/') + 1);
                Integer id = null;
                try {
                    // Java field names use underscores where resource names have dots; a name
                    // without a matching class or field is skipped.
                    Field fld = cl.loadClass("android.R$" + type).getField(name.replace('.', '_'));
                    if (Modifier.isStatic(fld.getModifiers())) id = fld.getInt(null);
                } catch (ReflectiveOperationException e) { continue; }
                // Bits 16 to 23 of a resource id are its type byte; for 0x01020000 that gives
                // 0x02.
                int typeByte = (id >> 16) & 0xff;
                Map<String, List<String[]>> pkg = null;
                for (Map<String, List<String[]>> p : packages) {
                    List<String[]> same = p.get(type);
                    // Characters 4 and 5 of the "0x%08x" string are the type byte, e.g. "01" from
                    // "0x01010617"; an entry joins the first package whose entries of this type
                    // share its type byte, or that has none of this type yet.
                    if (same == null || same.isEmpty() || Integer.parseInt(same.get(0)[1].substring(4, 6), 16) == typeByte) { pkg = p; break; }
                }
                if (pkg == null) packages.add(pkg = new HashMap<>());
                pkg.computeIfAbsent(type, k -> new ArrayList<>()).add(new String[]{name, String.format("0x%08x", id)});
            }
        }
        // Each package becomes a framework-extra-N folder with package "android": values.xml
        // declares each resource with a filler value, and public.xml pins it to the id read from
        // android.R.
        for (int i = 0; i < packages.size(); i++) {
            Path dir = target.resolve("framework-extra-" + i);
            Files.createDirectories(dir.resolve("res/values"));
            Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
            StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
            for (var e : packages.get(i).entrySet()) {
                for (String[] s : e.getValue()) {
                    String t = e.getKey();
                    vals.append(switch (t) {
                        // An attr takes its format from ATTR_FORMATS when listed there, and
                        // otherwise the broad union.
                        case "attr" -> "<attr name=\"" + s[0] + "\" format=\"" + ATTR_FORMATS.getOrDefault(s[0], "reference|color|dimension|float|integer|boolean|string") + "\"/>";
                        case "style" -> "<style name=\"" + s[0] + "\"/>";
                        case "id" -> "<item type=\"id\" name=\"" + s[0] + "\"/>";
                        case "color", "drawable" -> "<item type=\"" + t + "\" name=\"" + s[0] + "\">#ff808080</item>";
                        case "dimen" -> "<dimen name=\"" + s[0] + "\">0dp</dimen>";
                        case "bool" -> "<bool name=\"" + s[0] + "\">false</bool>";
                        case "integer" -> "<integer name=\"" + s[0] + "\">0</integer>";
                        // The default branch covers string, the only type FW_REF allows that is
                        // not listed above.
                        default -> "<string name=\"" + s[0] + "\"></string>";
                    }).append('\n');
                    pub.append("<public type=\"").append(t).append("\" name=\"").append(s[0]).append("\" id=\"").append(s[1]).append("\"/>\n");
                }
            }
            Files.writeString(dir.resolve("res/values/values.xml"), vals.append("</resources>\n").toString());
            Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
            Path apk = dir.resolve("android-extra.apk");
            // Each extra package is linked against framework-res, and its apk follows
            // framework-res in the -I list.
            run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()));
            includes.add(apk.toString());
        }
        return includes;
    }

    /**
     * Format overrides for generated attr declarations, keyed by attribute name.
     */
    static final Map<String, String> ATTR_FORMATS = Map.of("lStar", "float");

    /** Writes R.java for each library package from its R.txt symbols and the final ids of aapt's R.txt. */
    static void writeLibraryR(List<Path> libDirs, Path appSymbols, Path gen) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            // An R.txt line such as "int attr foo 0x7f010000" splits into java type, resource
            // type, name and value; the key "attr foo" maps to "int 0x7f010000".
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Path lib : libDirs) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Skips a manifest without a package and the app's own package, whose R aapt already
            // wrote through -J.
            if (!m.find() || m.group(1).equals("dralatra.player")) continue;
            var types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Keeps only symbols that aapt's final R.txt also has; sorted maps merge libraries
                // that share a package and drop duplicate names.
                if (p.length == 4 && ids.containsKey(p[1] + " " + p[2]))
                    types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (var pkg : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (var type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String name : type.getValue()) {
                    String[] v = ids.get(type.getKey() + " " + name).split(" ", 2);
                    // int[] values such as "{ 0x7f010000, 0x7f010001 }" pass through as Java array
                    // initializers.
                    sb.append("    public static final ").append(v[0].equals("int[]") ? "int[] " : "int ").append(name).append(" = ")
                            .append(v[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.append("}\n").toString());
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read in full before waitFor, so a child writing a lot cannot stall on a full
        // pipe; the known noise lines are filtered out before printing.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        String shown = out.lines().filter(l -> !l.contains("entry count inconsistent") && !l.contains("ResourceType W")
                && !l.contains("Package not found for resource") && !l.isBlank()).reduce("", (a, b) -> a + b + "\n");
        if (!shown.isEmpty()) System.out.print(shown);
        // A non-zero exit fails the build, and the message names the tool and its subcommand.
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed: " + rc);
    }

    static String capture(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code is ignored here; the caller only parses the merged stdout and stderr text.
        p.waitFor();
        return out;
    }
}
