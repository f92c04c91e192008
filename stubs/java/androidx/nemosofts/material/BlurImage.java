// Stand-in for androidx.nemosofts.material.BlurImage of the maker's library (not served; written from
// its callers only): blurs a poster for the details backdrop. fastBlur scales the bitmap by `scale`
// and runs a box blur of `radius` pixels over it, once across and once down.
package androidx.nemosofts.material;

import android.graphics.Bitmap;

public final class BlurImage {

    private BlurImage() {
    }

    public static Bitmap fastBlur(Bitmap source, float scale, int radius) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        blur(pixels, pass, width, height, radius, 1, width);
        blur(pass, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Averages each pixel with `radius` neighbours on both sides along one direction, with a running
    // sum: `length` pixels a line, `lines` lines, `step` between neighbours, `lineStep` between lines.
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = 0; k <= Math.min(length - 1, radius); k++) {
                int p = in[start + k * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                int count = Math.min(length - 1, i + radius) - Math.max(0, i - radius) + 1;
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                int leave = i - radius;
                if (leave >= 0) {
                    int p = in[start + leave * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                }
                int enter = i + radius + 1;
                if (enter < length) {
                    int p = in[start + enter * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
            }
        }
    }
}
