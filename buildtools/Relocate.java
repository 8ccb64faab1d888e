// Build tool (run by the pom before compiling): copies a jar's classes into a class folder under
// another package, e.g. jcifs 1.x as smb1.*, so that jcifs 1.x and jcifs-ng, which both use the
// package jcifs.*, can stand side by side. Only type names are renamed (string constants such as
// the "jcifs.*" property keys stay). Usage:
//   java -cp asm.jar:asm-commons.jar Relocate.java IN.jar OUT_DIR FROM/=TO/ [FROM/Class=TO/Class ...]
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Relocate {
    public static void main(String[] args) throws Exception {
        File out = new File(args[1]);
        Map<String, String> rules = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            rules.put(kv[0], kv[1]);
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                String exact = rules.get(name);
                if (exact != null) return exact;
                for (Map.Entry<String, String> e : rules.entrySet()) {
                    if (e.getKey().endsWith("/") && name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (ZipFile zip = new ZipFile(args[0])) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || name.startsWith("META-INF/")) continue;
                byte[] bytes;
                try (InputStream in = zip.getInputStream(entry)) {
                    bytes = in.readAllBytes();
                }
                String target;
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                    target = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                } else {
                    target = remapper.map(name);
                }
                File f = new File(out, target);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), bytes);
            }
        }
    }
}
