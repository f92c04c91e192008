/*
 * Behaves in one of several ways chosen by kind, which each constructor fixes. With the
 * no-argument constructor it buffers CR LF terminated text lines through a small state machine in
 * parseLine, and readCrlfLine reads one such line from a stream for parseLine to consume. With
 * kind 4, k_5 turns a batch of cue objects into a marshalled Parcel and hands it to f1_2 with a
 * computed timestamp. Every other kind passes payload, state and timeUs on to the argument of k_5,
 * so these shared fields change meaning with kind.
 */
package app.text;

import parsing.SubtitlePatterns;
import parsing.Charsets;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spanned;

import com.google.android.gms.internal.ads.A1_2;
import com.google.android.gms.internal.ads.F1_2;
import com.google.android.gms.internal.ads.Fg;
import com.google.android.gms.internal.ads.Fm;
import com.google.android.gms.internal.ads.Kj;
import com.google.android.gms.internal.ads.Mf;
import com.google.android.gms.internal.ads.Qg;
import com.google.android.gms.internal.ads.V6_2;
import com.google.android.gms.internal.ads.YD;
import com.google.android.gms.internal.ads.ZD;
import com.google.android.gms.internal.ads.Zf;
import com.google.android.gms.internal.ads.hi;
import com.google.android.gms.internal.ads.hu;
import com.google.android.gms.internal.ads.ju;
import com.google.android.gms.internal.ads.mg;
import com.google.android.gms.internal.ads.tg;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;

import exceptions.ParserException;

import results.SubtitleResult;

import checks.Preconditions;

public final class CueProcessor implements hi, Kj {

    /**
     * Chooses the k_5 branch; kinds 0, 1, 2 and 5 all take the default branch.
     */
    public final int kind;
    /**
     * For the line buffer this is the parse state: 1 waits for a start line, 2 reads header lines,
     * and 3 follows a blank line after a positive length; k_5 either passes it on or turns it into
     * flags.
     */
    public int state;
    public Object payload;
    /**
     * In parseLine this holds the number parsed from the length header; in k_5 it is the base time
     * offset.
     */
    public long timeUs;

    public CueProcessor(int kind) {
        this.kind = kind;
    }

    public CueProcessor(int i, URL url, long j) {
        this.kind = 0;
        this.state = i;
        this.payload = url;
        this.timeUs = j;
    }

    public CueProcessor(long j, int i) {
        this.kind = 1;
        this.state = i;
        this.timeUs = j;
    }

    public CueProcessor() {
        this.kind = 2;
        this.payload = new ArrayList<>();
        this.state = 1;
    }

    public CueProcessor(F1_2 f1_2, long j, int i) {
        this.kind = 4;
        this.payload = f1_2;
        this.timeUs = j;
        this.state = i;
    }

    public CueProcessor(
            YD yd,
            int format,
            long position,
            long size) {
        this.kind = 5;
        this.payload = yd;
        this.state = format;
        this.timeUs = position;
    }

    // reads bytes up to and including the closing CR LF
    public static byte[] readCrlfLine(byte c, DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // The caller has already read the first byte c. For example, c of 'A' followed by 'B', CR,
        // LF returns those four bytes, and c of CR followed by LF returns just the two. readByte
        // throws at end of stream, so an unterminated line fails with an IOException.
        byte[] lookahead = {c, in.readByte()};
        line.write(lookahead);
        // The loop continues while the last two bytes written are not CR then LF; a lone CR or LF
        // does not end the line.
        while (lookahead[0] != '\r' || lookahead[1] != '\n') {
            lookahead[0] = lookahead[1];
            lookahead[1] = in.readByte();
            line.write(lookahead[1]);
        }
        return line.toByteArray();
    }

    public SubtitleResult parseLine(byte[] bArr) throws ParserException {
        // Input must end in CR LF (13, 10), as readCrlfLine output does; that terminator is cut
        // off before decoding, and parseLine relies on the ArrayList payload that only the
        // no-argument constructor creates.
        Preconditions.checkArgument(bArr.length >= 2 && bArr[bArr.length - 2] == 13 && bArr[bArr.length - 1] == 10);
        String line = new String(bArr, 0, bArr.length - 2, Charsets.DEFAULT);
        ArrayList<String> subtitleBuffer = (ArrayList<String>) payload;
        // Every line joins the buffer that SubtitleResult.fromLines later reads, including lines
        // seen before any start line.
        subtitleBuffer.add(line);
        int i = state;
        // Any state other than 1 or 2, such as 3, throws IllegalStateException, so every call made
        // after state 3 is reached fails.
        if (i != 1) {
            if (i != 2) {
                throw new IllegalStateException();
            }
            long parseTimestampUs = -1;
            try {
                Matcher matcher = SubtitlePatterns.LENGTH_HEADER.matcher(line);
                // A header whose number does not parse as a long becomes a ParserException naming
                // the line.
                if (matcher.find()) {
                    parseTimestampUs = Long.parseLong(matcher.group(1));
                }
            } catch (NumberFormatException e) {
                throw ParserException.malformed(line, e);
            }
            if (parseTimestampUs != -1) {
                this.timeUs = parseTimestampUs;
            }
            // Only a blank line ends the header block; other lines are buffered and return null.
            if (!line.isEmpty()) {
                return null;
            }
            // A blank line with no positive length, for instance when no header was seen, emits
            // all buffered lines and resets to state 1; after a header of 512 the state becomes 3
            // instead and nothing is emitted.
            if (this.timeUs <= 0) {
                SubtitleResult subtitleResult = SubtitleResult.fromLines(subtitleBuffer);
                subtitleBuffer.clear();
                this.timeUs = 0;
                this.state = 1;
                return subtitleResult;
            }
            this.state = 3;
            return null;
        }
        // Lines that match neither start pattern leave the state at 1.
        if (!SubtitlePatterns.START_LINE.matcher(line).matches() && !SubtitlePatterns.ALT_START_LINE.matcher(line).matches()) {
            return null;
        }
        this.state = 2;
        return null;
    }

    @Override
    public void k_5(Object o) {
        switch (this.kind) {
            // Each item of a1_2.a becomes a Bundle keyed by Mf constants; spans of four types are
            // stored as a list under Mf.q, each tagged 1 to 4 by its type.
            case 4:
                A1_2 a1_2 = (A1_2) o;
                F1_2 f1_2 = (com.google.android.gms.internal.ads.F1_2) payload;
                V6_2.I(f1_2.h);
                ju listIterator = a1_2.a;
                ArrayList arrayList = new ArrayList(listIterator.size());
                hu listIterator1 = listIterator.listIterator(0);
                while (listIterator1.hasNext()) {
                    Mf mf = (Mf) listIterator1.next();
                    mf.getClass();
                    Bundle bundle = new Bundle();
                    CharSequence charSequence = mf.a;
                    if (charSequence != null) {
                        bundle.putCharSequence(Mf.p, charSequence);
                        if (charSequence instanceof Spanned) {
                            Spanned spanned = (Spanned) charSequence;
                            String str = Zf.a;
                            ArrayList arrayList2 = new ArrayList();
                            int length = spanned.length();
                            for (tg tgVar : (tg[]) spanned.getSpans(0, length, tg.class)) {
                                tgVar.getClass();
                                Bundle bundle4 = new Bundle();
                                bundle4.putString(tg.c, tgVar.a);
                                bundle4.putInt(tg.d, tgVar.b);
                                arrayList2.add(Zf.a(spanned, tgVar, 1, bundle4));
                            }
                            for (Fg fg : (Fg[]) spanned.getSpans(0, length, Fg.class)) {
                                fg.getClass();
                                Bundle bundle5 = new Bundle();
                                bundle5.putInt(Fg.d, fg.a);
                                bundle5.putInt(Fg.e, fg.b);
                                bundle5.putInt(Fg.f, fg.c);
                                arrayList2.add(Zf.a(spanned, fg, 2, bundle5));
                            }
                            for (mg mgVar : (mg[]) spanned.getSpans(0, length, mg.class)) {
                                arrayList2.add(Zf.a(spanned, mgVar, 3, null));
                            }
                            for (Qg qg : (Qg[]) spanned.getSpans(0, length, Qg.class)) {
                                qg.getClass();
                                Bundle bundle6 = new Bundle();
                                bundle6.putString(Qg.b, qg.a);
                                arrayList2.add(Zf.a(spanned, qg, 4, bundle6));
                            }
                            // The span list is written only when the text has at least one of
                            // these spans.
                            if (!arrayList2.isEmpty()) {
                                bundle.putParcelableArrayList(Mf.q, arrayList2);
                            }
                        }
                    }
                    bundle.putSerializable(Mf.r, mf.b);
                    bundle.putSerializable(Mf.s, mf.c);
                    bundle.putFloat(Mf.u, mf.e);
                    bundle.putInt(Mf.v, mf.f);
                    bundle.putInt(Mf.w, mf.g);
                    bundle.putFloat(Mf.x, mf.h);
                    bundle.putInt(Mf.y, mf.i);
                    bundle.putInt(Mf.z, mf.l);
                    bundle.putFloat(Mf.A, mf.m);
                    bundle.putFloat(Mf.B, mf.j);
                    bundle.putFloat(Mf.C, mf.k);
                    // These two entries are fixed values, not taken from mf.
                    bundle.putBoolean(Mf.E, false);
                    bundle.putInt(Mf.D, -16777216);
                    bundle.putInt(Mf.F, mf.n);
                    bundle.putFloat(Mf.G, mf.o);
                    Bitmap bitmap = mf.d;
                    if (bitmap != null) {
                        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 0 does not reduce the image.
                        V6_2.k0(bitmap.compress(Bitmap.CompressFormat.PNG, 0, bitmapStream));
                        bundle.putByteArray(Mf.t, bitmapStream.toByteArray());
                    }
                    arrayList.add(bundle);
                }
                Bundle bundle7 = new Bundle();
                bundle7.putParcelableArrayList("c", arrayList);
                bundle7.putLong("d", a1_2.c);
                // The whole batch is marshalled into bytes, and recycle runs only after marshall
                // has copied them out.
                Parcel obtain = Parcel.obtain();
                obtain.writeBundle(bundle7);
                byte[] marshall = obtain.marshall();
                obtain.recycle();
                int length2 = marshall.length;
                Fm fm = f1_2.c;
                fm.h(length2, marshall);
                f1_2.a.d(length2, fm);
                // The sample time depends on two values. If a1_2.b is the sentinel constant,
                // timeUs is used alone. If f1_2.h.r is Long.MAX_VALUE, the time is timeUs plus b,
                // so 1,000,000 and 500 give 1,000,500. Otherwise it is b plus r with timeUs
                // ignored, so 500 and 2,000 give 2,500.
                long j = a1_2.b;
                long j2 = timeUs;
                if (j == -9223372036854775807L) {
                    V6_2.k0(f1_2.h.r == Long.MAX_VALUE);
                } else if (f1_2.h.r == Long.MAX_VALUE) {
                    j2 += j;
                } else {
                    j2 = j + f1_2.h.r;
                }
                // Sets the lowest bit on top of state; for example 0 becomes 1 and 4 becomes 5.
                int i = state | 1;
                f1_2.a.e(j2, i, length2, 0, null);
                return;
            // Hands payload, state and timeUs to the argument; for kind 5 the payload is the YD
            // given to the constructor.
            default:
                ((ZD) o).d((YD) payload, state, timeUs);
                return;
        }
    }
}
