/*
 * Stand-in for the APK reader library's signature-block types (not served): a signer's signed
 * data is kept as chunks, one per certificate (DER).
 */
package lib.apk.reader.sign.scheme.block;

public final class ApkSignature {
    private ApkSignature() {
    }

    public static final class Signer {
        private Signer() {
        }

        public static final class SignedData {
            private SignedData() {
            }

            public static final class Chunk {
                public final byte[] data;

                public Chunk(byte[] data) {
                    this.data = data;
                }
            }
        }
    }
}
