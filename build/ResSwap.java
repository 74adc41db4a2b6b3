// Swaps two resource type ids in an apk that aapt v1 linked, and in the R.java files it generated.
// R.java gives anim the type id 0x01, which aapt v1 keeps for attr: build/aapt.sh links anim as another
// id and this swaps the two back, in resources.arsc, in every compiled XML file and in the R.java files.
// Usage: java build/ResSwap.java <type id linked for anim> <apk> <folder of generated R.java files>
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Rewrites the apk in place. Every entry is copied into a new zip held in memory, and the resource
 * entries are patched on the way. The same type swap is then applied to the R.java sources.
 */
public class ResSwap {
    /**
     * A is the type id traded with b. main reads b from the first argument through Integer.decode,
     * so "0x0c" and "12" both give 12.
     */
    static final int A = 0x01;
    static int b;
    /**
     * All the helpers share this buffer. It wraps the current entry's bytes in little-endian
     * order, as the resource formats need. ByteBuffer.wrap shares the array, so every put changes
     * data, and data is what gets written out.
     */
    static ByteBuffer buf;

    public static void main(String[] args) throws IOException {
        b = Integer.decode(args[0]);
        Path apk = Path.of(args[1]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile zip = new ZipFile(apk.toFile()); ZipOutputStream zos = new ZipOutputStream(out)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(entry).readAllBytes();
                buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // resources.arsc is patched by table(). Any other entry that is longer than 8
                // bytes and starts with the chunk type 0x0003 is patched by xml() as compiled XML.
                // The length check keeps u16(0) and getInt(4) inside very small entries.
                if (entry.getName().equals("resources.arsc")) table();
                else if (data.length > 8 && u16(0) == 0x0003) xml();
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                // A STORED entry needs its size, compressed size and CRC before putNextEntry, or
                // ZipOutputStream throws. Deflated entries have these worked out while they are
                // written.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zos.putNextEntry(copy);
                zos.write(data);
                zos.closeEntry();
            }
        }
        // The apk is overwritten only after the try block has closed the source zip and the zip
        // stream, which finishes the archive.
        Files.write(apk, out.toByteArray());

        // With b = 0x0c the pattern is 0x7f(01|0c). The match covers only the first four hex
        // digits, so the rest of each literal stays in place. For example, 0x7f010003 becomes
        // 0x7f0c0003, and 0x7f0c0003 becomes 0x7f010003.
        Pattern id = Pattern.compile(String.format("0x7f(%02x|%02x)", A, b));
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Path.of(args[2]))) {
            // Collects every .java file at any depth under the folder.
            sources = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path source : sources) {
            Matcher m = id.matcher(Files.readString(source));
            StringBuilder text = new StringBuilder();
            while (m.find()) {
                // The replacement holds only hex digits, so appendReplacement finds no group
                // references or escapes in it.
                m.appendReplacement(text, String.format("0x7f%02x", swapType(Integer.parseInt(m.group(1), 16))));
            }
            m.appendTail(text);
            Files.writeString(source, text);
        }
    }

    static int u16(int pos) {
        return buf.getShort(pos) & 0xffff;
    }

    static int swapType(int type) {
        // Exchanges A and b and passes every other type through. With b = 0x0c: 1 gives 0x0c, 0x0c
        // gives 1, and 2 stays 2.
        return type == A ? b : type == b ? A : type;
    }

    static void swapRef(int pos) {
        int ref = buf.getInt(pos);
        // Only ids whose package byte is 0x7f are changed; other packages' ids stay as they are.
        // For 0x7f010003: the mask leaves 0x7f000003, the type 1 becomes 0x0c, and shifting it
        // back gives 0x7f0c0003.
        if (ref >>> 24 == 0x7f) {
            buf.putInt(pos, (ref & 0xff00ffff) | swapType((ref >> 16) & 0xff) << 16);
        }
    }

    /** A Res_value: size, res0, dataType, data. References and attributes, plain or dynamic, hold ids. */
    static void value(int pos) {
        int type = buf.get(pos + 3) & 0xff;
        // In a Res_value the dataType is the byte at +3, after the u16 size and res0, and the
        // 4-byte data is at +4.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapRef(pos + 4);
    }

    static void table() {
        // The header size is at +2 and the total size at +4. The loop walks the top-level chunks
        // and patches only the package chunks (0x0200).
        for (int pos = u16(2); pos < buf.getInt(4); pos += buf.getInt(pos + 4)) {
            if (u16(pos) == 0x0200) pkg(pos);
        }
    }

    static void pkg(int start) {
        // the type string pool: its string i names type i + 1
        int pool = start + buf.getInt(start + 268);
        // The string offsets array follows the pool's header, whose size is at pool + 2.
        int offsets = pool + u16(pool + 2);
        int first = buf.getInt(offsets + 4 * (A - 1));
        buf.putInt(offsets + 4 * (A - 1), buf.getInt(offsets + 4 * (b - 1)));
        buf.putInt(offsets + 4 * (b - 1), first);

        // Walks the package's child chunks. Type spec (0x0202) and type (0x0201) chunks keep their
        // type id in the byte at +8; any other chunk is skipped.
        for (int pos = start + u16(start + 2); pos < start + buf.getInt(start + 4); pos += buf.getInt(pos + 4)) {
            int chunk = u16(pos);
            if (chunk == 0x0202 || chunk == 0x0201) buf.put(pos + 8, (byte) swapType(buf.get(pos + 8) & 0xff));
            if (chunk == 0x0201) entries(pos);
        }
    }

    static void entries(int type) {
        // entryCount is at +12 and entriesStart at +16. The entry offsets array starts right after
        // the header, and an offset of -1 marks an entry that is absent.
        int count = buf.getInt(type + 12);
        int entries = type + buf.getInt(type + 16);
        for (int i = 0; i < count; i++) {
            int offset = buf.getInt(type + u16(type + 2) + 4 * i);
            if (offset == -1) continue;
            int entry = entries + offset;
            // Flag bit 0x0001 marks a map entry. A simple entry's Res_value follows the entry
            // header, whose size is the entry's first u16.
            if ((u16(entry + 2) & 0x0001) == 0) {
                value(entry + u16(entry));
                continue;
            }
            // In a map entry the parent reference is at +8 and the count at +12. The maps start at
            // entry + size, each 12 bytes: a 4-byte name id, swapped like any other id, then a
            // Res_value.
            swapRef(entry + 8);
            for (int map = entry + u16(entry), n = buf.getInt(entry + 12); n > 0; n--, map += 12) {
                swapRef(map);
                value(map + 4);
            }
        }
    }

    static void xml() {
        // The same chunk walk as table(), applied to an XML tree; ext is the start of each chunk's
        // body, after its header.
        for (int pos = u16(2); pos < buf.getInt(4); pos += buf.getInt(pos + 4)) {
            int chunk = u16(pos);
            int ext = pos + u16(pos + 2);
            if (chunk == 0x0180) {
                // The resource map is an array of 32-bit attribute ids that fills the chunk after
                // its header.
                for (int i = ext; i < pos + buf.getInt(pos + 4); i += 4) swapRef(i);
            } else if (chunk == 0x0102) {
                // attributeStart is at ext + 8, attributeSize at +10 and attributeCount at +12.
                // Each attribute's Res_value lies 12 bytes in, after its namespace, name and raw
                // value indexes.
                for (int i = 0; i < u16(ext + 12); i++) value(ext + u16(ext + 8) + i * u16(ext + 10) + 12);
            } else if (chunk == 0x0104) {
                // A CDATA body is a 4-byte data index followed by a Res_value.
                value(ext + 4);
            }
        }
    }
}
