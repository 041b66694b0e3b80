/*
 * Stand-in for the APK reader library XecureAppShield uses (not served): it reads the APK Signing
 * Block (v2/v3 scheme) of an APK and lists the signers' certificates as chunks.
 */
package lib.apk.reader;

import lib.apk.reader.sign.scheme.block.ApkSignature;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ApkReader {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int V2_ID = 0x7109871a;
    private static final int V3_ID = 0xf05368c0;

    private final File file;

    public final List<ApkSignature.Signer.SignedData.Chunk> chunks = new ArrayList<>();

    public ApkReader(File file) {
        this.file = file;
    }

    public void parse() throws IOException {
        chunks.clear();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long cdOffset = centralDirectoryOffset(in);
            if (cdOffset < 24) throw new IOException("no signing block");
            byte[] footer = read(in, cdOffset - 24, 24);
            ByteBuffer f = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            long blockSize = f.getLong();
            for (int i = 0; i < 16; i++) {
                if (footer[8 + i] != BLOCK_MAGIC[i]) throw new IOException("no signing block");
            }
            long pairsStart = cdOffset - blockSize - 8 + 8;
            ByteBuffer pairs = ByteBuffer.wrap(read(in, pairsStart, (int) (blockSize - 24))).order(ByteOrder.LITTLE_ENDIAN);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                ByteBuffer value = slice(pairs, (int) length - 4);
                if (id == V2_ID || id == V3_ID) readSigners(value);
            }
        }
    }

    private void readSigners(ByteBuffer value) {
        ByteBuffer signers = lengthPrefixed(value);
        while (signers.hasRemaining()) {
            ByteBuffer signer = lengthPrefixed(signers);
            ByteBuffer signedData = lengthPrefixed(signer);
            lengthPrefixed(signedData);
            ByteBuffer certificates = lengthPrefixed(signedData);
            while (certificates.hasRemaining()) {
                ByteBuffer cert = lengthPrefixed(certificates);
                byte[] data = new byte[cert.remaining()];
                cert.get(data);
                chunks.add(new ApkSignature.Signer.SignedData.Chunk(data));
            }
        }
    }

    private static ByteBuffer lengthPrefixed(ByteBuffer buffer) {
        return slice(buffer, buffer.getInt());
    }

    private static ByteBuffer slice(ByteBuffer buffer, int length) {
        ByteBuffer part = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        buffer.position(buffer.position() + length);
        return part;
    }

    private static long centralDirectoryOffset(RandomAccessFile in) throws IOException {
        long length = in.length();
        int tail = (int) Math.min(length, 22 + 65535);
        ByteBuffer end = ByteBuffer.wrap(read(in, length - tail, tail)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == EOCD_SIGNATURE) {
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new IOException("not a zip file");
    }

    private static byte[] read(RandomAccessFile in, long offset, int length) throws IOException {
        byte[] data = new byte[length];
        in.seek(offset);
        in.readFully(data);
        return data;
    }
}
