package app.scan;

import android.graphics.Bitmap;

public class BitmapConverter {

        /**
         * Writes NV21: a full Y plane of width*height bytes, then V,U byte pairs. Input ints are
         * read as RGB and the alpha byte is ignored.
         */
        private static void convertArgbToYuv(byte[] output,int[] input, int width,int height) {
            final int frameSize = width * height;

            int yIndex = 0;
            int uvIndex = frameSize;

            int R, G, B, Y, U, V;
            int index = 0;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {

                    R = (input[index] & 0xff0000) >> 16;
                    G = (input[index] & 0xff00) >> 8;
                    B = (input[index] & 0xff) >> 0;

                    // well known RGB to YUV algorithm
                    Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                    U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                    V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                    // NV21 has a plane of Y and interleaved planes of VU each
                    // sampled by a factor of 2
                    // meaning for every 4 Y pixels there are 1 V and 1 U. Note the
                    // sampling is every other
                    // pixel AND every other scanline.
                    output[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255
                            : Y));
                    // Chroma comes from the top-left pixel of each 2x2 block and is not averaged.
                    // For example, a 4x2 image gives 8 Y bytes, then 2 VU pairs (4 bytes).
                    if (j % 2 == 0 && i % 2 == 0) {
                        output[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255
                                : V));
                        output[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255
                                : U));
                    }

                    index++;
                }
            }
        }



        /**
         * Returns null for a null bitmap. The bitmap is recycled, so callers must not use it
         * afterwards.
         */
        public static byte[] toYuv(Bitmap bitmap) {
            if(null ==bitmap){
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // init YUV420SP buffer
            byte[] output = new byte[pixels.length
                    + ((width % 2 == 0) ? width : (width + 1))
                    * ((height % 2 == 0) ? height : (height + 1)) / 2];

            // Buffer sizing rounds odd sides up to even. For a 3x3 image that is 9 + 4*4/2 = 17
            // bytes, matching 9 Y bytes plus 4 VU pairs.
            convertArgbToYuv(output,pixels, width, height);

            bitmap.recycle();
            return output;
        }
}
