// Stands in for the Android Gradle plugin's resource and AAR steps (run by exec-maven-plugin from the project dir):
// explodes the AARs copied to target/aars/{main,test} into target/classes and target/test-classes, maps the
// support-library names of the AARs named in the arguments to AndroidX (a small jetifier), runs aapt for R.java and
// target/resources.ap_, and writes the config Robolectric reads.
// Usage: java tools/AndroidBuild.java <framework-res.apk> [AAR name prefix to jetify ...]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds everything Robolectric tests need. main first explodes the main AARs and then the test
 * AARs, skipping any test AAR that has the same name as a main one. Exploding fills the static
 * resDirs and packages lists, and main then hands those lists to aapt, so the unzipping must
 * finish before the aapt command is built. jetifyPrefixes is set before any AAR is exploded,
 * because explode reads it. The properties file is written only after aapt succeeds, and it points
 * at the manifest, the resource APK and the app package.
 */
public class AndroidBuild {
    /**
     * Names are in slash form, which is how they appear in class files. Resource XML gets the
     * dotted form of each pair. String.replace rewrites every match anywhere in a string, so
     * descriptors such as "Landroid/support/v7/app/X;" are renamed too.
     */
    static final String[][] JETIFY = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"},
    };
    /**
     * Plain text search: the first package="..." in the manifest wins, and the XML is not parsed.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * Taken from the arguments after the first. An AAR is jetified when its file name, without
     * ".aar", starts with any of them.
     */
    static List<String> jetifyPrefixes;
    static List<String> resDirs = new ArrayList<>();
    /**
     * Holds one entry per AAR that adds resources, in the same order as its res dir in resDirs.
     * main joins them with ':' for aapt's --extra-packages, so an R class is generated for each
     * library package.
     */
    static List<String> packages = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Path target = Paths.get("target").toAbsolutePath();
        // args[0] must be present, since it is the framework APK passed to aapt with -I.
        jetifyPrefixes = Arrays.asList(args).subList(1, args.length);
        // Passing main's names as the skip set means an AAR present in both folders is exploded
        // only into target/classes.
        Set<String> main = explodeAll(target.resolve("aars/main"), target.resolve("classes"), Collections.emptySet());
        explodeAll(target.resolve("aars/test"), target.resolve("test-classes"), main);

        Path manifest = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args[0], "-J", rDir.toString(), "-F", apk.toString()));
        // This insert happens after the explode calls, so the app's own res dir comes before every
        // library's.
        if (Files.isDirectory(Paths.get("src/main/res"))) resDirs.add(0, "src/main/res");
        for (String res : resDirs) cmd.addAll(Arrays.asList("-S", res));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(Arrays.asList("-A", "src/main/assets"));
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to this build's console. waitFor blocks until aapt exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=" + packageOf(manifest)));
    }

    /**
     * Returns the names of all AARs found, including skipped ones, and an empty set when the
     * folder is missing. The listing is sorted so that resDirs and packages come out in a stable
     * order. For example, target/aars/main/foo.aar explodes to target/aars/exploded/foo, a folder
     * that main and test share.
     */
    static Set<String> explodeAll(Path aars, Path classes, Set<String> skip) throws IOException {
        Set<String> names = new TreeSet<>();
        if (!Files.isDirectory(aars)) return names;
        try (Stream<Path> files = Files.list(aars)) {
            for (Path aar : files.sorted().collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                names.add(name);
                if (!skip.contains(name)) explode(aar, name, aars.getParent().resolve("exploded").resolve(name), classes);
            }
        }
        return names;
    }

    /**
     * classes.jar and then each jar under libs/ are unpacked into the one shared classes dir, so a
     * later jar overwrites entries with the same name. classes.jar may be missing, which is why
     * each jar is checked before unzipping.
     */
    static void explode(Path aar, String name, Path dir, Path classes) throws IOException {
        boolean jetify = jetifyPrefixes.stream().anyMatch(name::startsWith);
        unzip(Files.newInputStream(aar), dir, false);
        Path jars = dir.resolve("libs");
        List<Path> all = new ArrayList<>(Collections.singletonList(dir.resolve("classes.jar")));
        if (Files.isDirectory(jars)) try (Stream<Path> s = Files.list(jars)) { s.sorted().forEach(all::add); }
        for (Path jar : all) if (Files.isRegularFile(jar)) unzip(Files.newInputStream(jar), classes, jetify);

        Path res = dir.resolve("res");
        Path rTxt = dir.resolve("R.txt");
        // An AAR with no res dir, or with an absent or empty R.txt, adds neither a res dir nor a
        // package.
        if (Files.isDirectory(res) && Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) {
            if (jetify) try (Stream<Path> s = Files.walk(res)) {
                for (Path xml : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
                    // The dotted form renames class names used in XML, for example
                    // android.support.v7.widget.Toolbar as a layout tag.
                    for (String[] m : JETIFY) text = text.replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
                    Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
                }
            }
            resDirs.add(res.toString());
            packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
        }
    }

    /**
     * Directory entries are skipped because parent folders are created per file. Jar manifests and
     * module-info classes are skipped so the merged jars do not each write them. Each entry is
     * read fully into memory before it is written.
     */
    static void unzip(InputStream stream, Path dir, boolean jetify) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
                Path out = dir.resolve(name);
                Files.createDirectories(out.getParent());
                byte[] bytes = readAll(zip);
                if (jetify && name.endsWith(".class")) bytes = jetify(bytes);
                Files.write(out, bytes);
            }
        }
    }

    // Renames support-library classes in a class file's constant pool; the rest of the file is copied as is.
    static byte[] jetify(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Copies the magic number, then the minor and major version as a second int.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Pool entries are indexed from 1 to count - 1, which is why the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a Utf8 entry. readUTF and writeUTF use the same 2-byte length and
                // modified UTF-8 as class files, so a renamed string may change length. Other
                // structures point into the pool by index, not by byte offset, so the change is
                // harmless.
                case 1:
                    String s = in.readUTF();
                    for (String[] m : JETIFY) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                // Long and Double entries hold 8 bytes and take two pool slots, hence i++.
                case 5: case 6: copy(in, out, 8); i++; break;
                // A MethodHandle entry is a 1-byte kind followed by a 2-byte index.
                case 15: copy(in, out, 3); break;
                // Class, String, MethodType, Module and Package entries are a single 2-byte index.
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break;
                // The remaining tags covered here (Integer, Float, the three member refs,
                // NameAndType, Dynamic and InvokeDynamic) are all 4 bytes.
                default: copy(in, out, 4);
            }
        }
        // Everything after the pool, such as fields, methods and attributes, is copied unchanged.
        out.write(readAll(in));
        return buffer.toByteArray();
    }

    static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        out.write(b);
    }

    /**
     * Applied to a ZipInputStream, this reads only the current entry, up to its end.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[65536];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /**
     * Throws if there is no package attribute. For example, package="com.example.app" returns
     * com.example.app.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
