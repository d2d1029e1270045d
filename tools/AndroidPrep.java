/*
 * Prepares a plain Maven Android build in one of two modes chosen by the first argument. In
 * resources mode, each AAR is unpacked, with the unpack skipped while its stamp is current. Its
 * jars are copied into the main or test class output with support-library names remapped through
 * JETIFY, and its res is patched for aapt 1. One aapt run then builds the resource APK and the
 * app's R.txt, from which every library's R.java is cut, so writeLibraryRs has to run after aapt.
 * The arouter-register mode works only on the compiled classes and rewrites one class file in
 * place.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build helper for a plain Maven Android project (no Gradle, no Android SDK).
 * Run with `java -cp <test classpath incl. asm + asm-commons> tools/AndroidPrep.java <mode> ...`.
 *
 * mode "resources" (phase generate-sources):
 *   - unpacks every AAR listed by maven-dependency-plugin:build-classpath (includeTypes=aar),
 *   - extracts classes.jar + libs/*.jar of main AARs into target/classes and of test-only AARs into
 *     target/test-classes (mini-"jetifier": android.support refs are remapped to androidx via ASM),
 *   - runs Debian's aapt (API 29) over app res + every AAR's res, generating R.java for the app (and,
 *     via --extra-packages, for its further packages), each library's R.java from its R.txt, and a resource APK,
 *   - writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
 *
 * mode "arouter-register" (phase process-classes):
 *   does what ARouter's Gradle auto-register plugin does: rewrites
 *   LogisticsCenter.loadRouterMap() to call register("...") for each generated route class.
 */
public class AndroidPrep {

    // Minimal android.support -> androidx mapping (what Jetifier would do for the classes we meet).
    static final String[][] JETIFY = {
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Arguments after the mode are read as key/value pairs with a leading "--" stripped, e.g.
        // "resources --target t --gen g" gives {target=t, gen=g}. A repeated key keeps its last
        // value, and a final key with no value after it is ignored.
        for (int i = 1; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        long t0 = System.currentTimeMillis();
        switch (args[0]) {
            case "resources": resources(o); break;
            case "arouter-register": arouterRegister(o); break;
            default: throw new IllegalArgumentException("unknown mode " + args[0]);
        }
        System.out.println("[android-prep] " + args[0] + " done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ------------------------------------------------------------------------------------------
    static void resources(Map<String, String> o) throws Exception {
        // Every option read with get() is required: a missing one hands null to Paths.get, which
        // throws NullPointerException. Only aapt has a default, the bare command name resolved
        // through PATH.
        Path target = Paths.get(o.get("target"));
        Path classes = Paths.get(o.get("classes"));
        Path testClasses = Paths.get(o.get("test-classes"));
        Path manifest = Paths.get(o.get("manifest"));
        Path appRes = Paths.get(o.get("res"));
        String aapt = o.getOrDefault("aapt", "aapt");
        String frameworkRes = o.get("framework-res");
        Path genDir = Paths.get(o.get("gen"));

        List<Path> mainAars = readList(Paths.get(o.get("main-aars")));
        // The test AAR list is a superset of the main one, so removing the main entries leaves the
        // AARs that only tests use; the match is by Path equality, so both lists must spell a path
        // the same way.
        List<Path> allAars = readList(Paths.get(o.get("test-aars")));
        List<Path> testOnly = new ArrayList<>(allAars);
        testOnly.removeAll(mainAars);

        if (!Files.isRegularFile(Paths.get(frameworkRes)))
            throw new IllegalStateException(frameworkRes + " missing: apt-get install android-framework-res");

        Path aarRoot = target.resolve("aar");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> resDirs = new ArrayList<>();
        Map<String, List<Path>> libRTxt = new LinkedHashMap<>();
        // Names already given to unpack directories this run, so that two AARs with the same file
        // name from different groups do not share a directory.
        Set<String> usedNames = new HashSet<>();
        String appPackage = manifestPackage(manifest);

        // Main AARs come first; within one output directory a later jar overwrites an earlier
        // jar's same-named class, except service files, which extractClasses merges.
        for (Path aar : concat(mainAars, testOnly)) {
            boolean test = testOnly.contains(aar);
            // A clash gets underscores appended until the name is free, e.g. a second core.aar
            // unpacks to core_.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            while (!usedNames.add(name)) name = name + "_";
            Path dir = aarRoot.resolve(name);
            unzip(aar, dir);
            Path out = test ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            // The AAR's classes.jar is copied first, then the jars under libs in name order, which
            // fixes the overwrite order between them.
            if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) extractClasses(jar, out);

            Path res = dir.resolve("res");
            // An empty res tree is left out of the aapt command. aapt1Compat edits the unpacked
            // copy in place, and its rewrites no longer match their own output, so re-running it
            // on a cached unpack changes nothing.
            if (Files.isDirectory(res) && hasFiles(res)) { aapt1Compat(res); resDirs.add(res); }
            Path libManifest = dir.resolve("AndroidManifest.xml");
            if (Files.isRegularFile(libManifest)) {
                // A manifest without a package attribute gives null here, and that library then
                // gets no R class. The app's own package is skipped because aapt already writes
                // that R.
                String pkg = manifestPackage(libManifest);
                // every library gets an R class (its classes reference <pkg>.R$...), as Gradle does
                if (pkg != null && !pkg.equals(appPackage) && Files.isRegularFile(dir.resolve("R.txt"))) {
                    // AARs sharing one package pool their R.txt files, so that package gets one
                    // R.java holding the union of their symbols.
                    libRTxt.computeIfAbsent(pkg, k -> new ArrayList<>()).add(dir.resolve("R.txt"));
                }
            }
        }

        // The generated-sources directory is emptied first, so an R.java for a library no longer
        // on the list does not survive into the build.
        deleteTree(genDir);
        Files.createDirectories(genDir);
        Path apk = target.resolve("aapt/resources.ap_");
        Files.createDirectories(apk.getParent());
        Files.deleteIfExists(apk);

        // -m makes aapt put each R.java under its package directories inside -J, and -I supplies
        // the platform's resources that android: references resolve against.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", frameworkRes,
                "-J", genDir.toString(),
                "-F", apk.toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // the app's own further R packages (their resources live in the app's res)
        if (o.containsKey("app-packages")) { cmd.add("--extra-packages"); cmd.add(o.get("app-packages")); }
        Path symbols = target.resolve("aapt/symbols");
        Files.createDirectories(symbols);
        // aapt writes the app's R.txt into this directory, and writeLibraryRs reads it as the
        // source of the final ids.
        cmd.add("--output-text-symbols"); cmd.add(symbols.toString());
        // The exact command is saved before the run, one argument pair per continued line, so it
        // can be pasted into a shell after a failure, as the error message below points out.
        Files.write(target.resolve("aapt/aapt-command.txt"), List.of(String.join(" \\\n  ", cmd)));
        long t = System.currentTimeMillis();
        // Merging stderr into stdout and reading all of it before waitFor keeps aapt from stalling
        // on a full pipe. The output is printed only when the exit code is not zero.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.out.println(outText);
            throw new IllegalStateException("aapt failed with exit code " + rc + " (command in target/aapt/aapt-command.txt)");
        }
        System.out.println("[android-prep] aapt: " + resDirs.size() + " library res dirs, "
                + (System.currentTimeMillis() - t) + " ms");
        // Library R classes can only be written after aapt has assigned the final ids.
        writeLibraryRs(symbols.resolve("R.txt"), libRTxt, genDir);

        // The merged processor jar is built only when apt-libs is given, and apt-jar is then
        // required as its output path.
        if (o.containsKey("apt-libs")) jetifyProcessorPath(Paths.get(o.get("apt-libs")), Paths.get(o.get("apt-jar")));

        // Robolectric (4.18.1 DefaultManifestFactory) reads exactly these keys.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties props = new Properties();
        // The paths are stored absolute, so they stay valid whatever working directory the tests
        // run from.
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        // appPackage is null when the app manifest has no package attribute, and
        // Properties.setProperty then throws NullPointerException.
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "generated by tools/AndroidPrep.java"); }
    }

    /** AAR values files are written for aapt2; make the few aapt2-only forms digestible for aapt 1. */
    static void aapt1Compat(Path res) throws IOException {
        // Walks the whole res tree but edits only .xml files whose parent directory name starts
        // with values (values, values-v21 and so on). A file is written back only when a rewrite
        // changed it.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
                String x = Files.readString(f), y = x;
                // <id name="x"/>  ->  <item type="id" name="x"/>
                y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Both the self-closing and the empty-element forms of an id become an item of
                // type id.
                y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // <attr format="float" name="android:alpha"/> inside declare-styleable: aapt 1 sees a redefinition
                y = y.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // The format is dropped only from android: attributes, in either attribute order,
                // e.g. <attr name="android:alpha" format="float"/> becomes <attr
                // name="android:alpha"/>. An attr with a non-android name keeps its format.
                y = y.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                if (!y.equals(x)) Files.writeString(f, y);
            }
        }
    }

    /** R.java for each library package: only the symbols of its own R.txt, with the app's final ids. */
    static void writeLibraryRs(Path appRTxt, Map<String, List<Path>> libRTxt, Path genDir) throws IOException {
        // R.txt lines have the form "type kind name value", e.g. "int id toolbar 0x7f0a0012" or
        // "int[] styleable Foo { 0x7f040001, 0x7f040002 }". Splitting with a limit of 4 keeps a
        // value that contains spaces whole in the fourth field.
        Map<String, String> ids = new HashMap<>();       // "type name" -> line from the app's R.txt
        for (String l : Files.readAllLines(appRTxt)) {
            String[] f = l.split(" ", 4);
            // Lines with fewer than four fields, such as blank ones, are ignored.
            if (f.length == 4) ids.put(f[1] + " " + f[2], l);
        }
        for (Map.Entry<String, List<Path>> e : libRTxt.entrySet()) {
            Map<String, TreeSet<String>> byType = new TreeMap<>();
            // A library's own value is never used; its line serves only to pick which symbols
            // appear in its R class.
            for (Path rtxt : e.getValue()) for (String l : Files.readAllLines(rtxt)) {
                String[] f = l.split(" ", 4);
                if (f.length < 4) continue;
                // Symbols are looked up by kind and name, e.g. "id toolbar".
                String app = ids.get(f[1] + " " + f[2]);
                // old AARs' R.txt also list symbols of the deps they were built with; absent ones are dropped
                if (app == null) continue;
                String[] a = app.split(" ", 4);
                // The Java type and value come from the app's line. For example, "int id toolbar
                // 0x7f0a0012" yields "public static final int toolbar = 0x7f0a0012;" in class id,
                // and an int[] styleable line yields an array whose initializer is the braces
                // value. The TreeSet sorts the fields and drops duplicates listed by several R.txt
                // files of one package.
                byType.computeIfAbsent(f[1], k -> new TreeSet<>())
                        .add("    public static final " + a[0] + " " + a[2] + " = " + a[3] + ";");
            }
            // The TreeMap sorts the inner classes by kind, which keeps the generated source stable
            // from run to run.
            StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String fld : t.getValue()) sb.append(fld).append("\n");
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The package name becomes the directory path under genDir, e.g. a.b.c gives
            // a/b/c/R.java.
            Path out = genDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
    }

    static Iterable<Path> concat(List<Path> a, List<Path> b) {
        // Returns a new list, leaving both inputs untouched.
        List<Path> l = new ArrayList<>(a); l.addAll(b); return l;
    }

    static List<Path> readList(Path f) throws IOException {
        // A file that is empty or only whitespace gives an empty list. Otherwise entries are split
        // on the platform path separator (':' or ';'), trimmed, and blank ones skipped.
        String s = Files.readString(f).trim();
        List<Path> l = new ArrayList<>();
        if (s.isEmpty()) return l;
        for (String e : s.split(Pattern.quote(File.pathSeparator))) if (!e.isBlank()) l.add(Paths.get(e.trim()));
        return l;
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Only the first package attribute inside the manifest start tag counts, and null is
        // returned when there is none.
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        // True as soon as any regular file exists anywhere below dir.
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        Path stamp = dir.resolve(".unpacked");
        // The unpack is skipped when the stamp is at least as new as the archive, so a replaced
        // AAR with a later modification time gets a fresh unpack.
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) return;
        // Wiping the directory also removes stale files and the old stamp.
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would land outside dir, e.g. through "..", are
                // skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The stamp is created only after every entry is written, so an interrupted unpack leaves
        // no stamp and is redone on the next run.
        Files.createFile(stamp);
    }

    static void extractClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // The jar manifest and signature files are skipped: rewritten classes would no
                // longer match the signatures, and one manifest per jar would overwrite the next.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path to = out.resolve(n).normalize();
                // The same containment check as in unzip keeps entries inside out.
                if (!to.startsWith(out)) continue;
                Files.createDirectories(to.getParent());
                byte[] data = in.readAllBytes();
                if (n.endsWith(".class")) data = jetify(data);
                // Service files are merged as a union of lines, keeping their order, so an
                // implementation listed by one jar is not lost when another jar lists the same
                // interface. Any other file simply overwrites an earlier one.
                if (n.startsWith("META-INF/services/") && Files.exists(to)) {
                    LinkedHashSet<String> lines = new LinkedHashSet<>(Files.readAllLines(to));
                    lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\\R")));
                    Files.write(to, lines);
                    continue;
                }
                Files.write(to, data);
            }
        }
    }

    static byte[] jetify(byte[] data) {
        // ISO-8859-1 maps each byte to one char, so a plain text search finds the name in the
        // constant pool. A class without it is returned unchanged.
        if (!new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) return data;
        ClassReader cr = new ClassReader(data);
        // No frames or maxima are recomputed, since renaming types does not change stack use.
        ClassWriter cw = new ClassWriter(0);
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) {
                for (String[] m : JETIFY) {
                    // The first matching entry wins, which is why specific entries precede their
                    // package prefixes. For example,
                    // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener, while ViewCompat
                    // in the same package goes to androidx/core/view/. A class entry matches the
                    // class and its nested classes, not FragmentActivity for Fragment.
                    if (m[0].endsWith("/") ? internalName.startsWith(m[0])
                            : internalName.equals(m[0]) || internalName.startsWith(m[0] + "$")) {
                        return m[1] + internalName.substring(m[0].length());
                    }
                }
                return internalName;
            }
        };
        cr.accept(new ClassRemapper(cw, remapper), 0);
        return cw.toByteArray();
    }

    /**
     * Annotation processors written for the support library look types up by name
     * (arouter-compiler: elements.getTypeElement("android.support.v4.app.Fragment") -> NPE without it).
     * Merge the processor path jars into one jar, rewriting such names (types and string constants) to androidx.
     */
    static void jetifyProcessorPath(Path libs, Path outJar) throws IOException {
        List<Path> jars;
        // Jars are taken in name order, and that order decides which copy of a duplicated entry is
        // kept.
        try (Stream<Path> s = Files.list(libs)) { jars = s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()); }
        Files.createDirectories(outJar.getParent());
        Set<String> seen = new HashSet<>();
        Map<String, LinkedHashSet<String>> services = new TreeMap<>();
        try (ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(outJar))) {
            for (Path jar : jars) try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                    byte[] data = in.readAllBytes();
                    if (n.startsWith("META-INF/services/")) {
                        // Service files from all jars are pooled and written once at the end,
                        // after the class entries, in name order.
                        services.computeIfAbsent(n, k -> new LinkedHashSet<>())
                                .addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\\R")));
                        continue;
                    }
                    // Only the first jar's copy of an entry goes into the output, since a zip must
                    // not contain the same name twice.
                    if (!seen.add(n)) continue;
                    if (n.endsWith(".class")) data = jetifyWithStrings(data);
                    zo.putNextEntry(new ZipEntry(n)); zo.write(data); zo.closeEntry();
                }
            }
            for (Map.Entry<String, LinkedHashSet<String>> s : services.entrySet()) {
                zo.putNextEntry(new ZipEntry(s.getKey()));
                // Lines are joined, trimmed and given one trailing newline, with duplicates
                // already dropped by the set.
                zo.write(String.join("\n", s.getValue()).trim().concat("\n").getBytes(StandardCharsets.UTF_8));
                zo.closeEntry();
            }
        }
    }

    static String jetifyName(String s) {
        for (String[] m : JETIFY) {
            String from = m[0].replace('/', '.'), to = m[1].replace('/', '.');
            // Uses the dotted form of the same table. Here a class entry matches only the exact
            // name, not nested names, e.g. "android.support.v4.app.Fragment" becomes
            // "androidx.fragment.app.Fragment" and "android.support.annotation.NonNull" becomes
            // "androidx.annotation.NonNull".
            if (m[0].endsWith("/") ? s.startsWith(from) : s.equals(from)) return to + s.substring(from.length());
        }
        return s;
    }

    static byte[] jetifyWithStrings(byte[] data) {
        // Type references are remapped first; the second pass then handles dotted names held in
        // string constants.
        byte[] typed = jetify(data);
        if (!new String(typed, StandardCharsets.ISO_8859_1).contains("android.support.")) return typed;
        ClassReader cr = new ClassReader(typed);
        ClassWriter cw = new ClassWriter(0);
        cr.accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override public FieldVisitor visitField(int a, String n, String d, String s, Object v) {
                // A String constant value of a field, as written for a static final String, is
                // passed through jetifyName.
                return super.visitField(a, n, d, s, v instanceof String ? jetifyName((String) v) : v);
            }
            @Override public MethodVisitor visitMethod(int a, String n, String d, String s, String[] e) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(a, n, d, s, e)) {
                    // String literals loaded by ldc are renamed only when the whole literal is a
                    // mapped class name or starts with a mapped package.
                    @Override public void visitLdcInsn(Object v) { super.visitLdcInsn(v instanceof String ? jetifyName((String) v) : v); }
                };
            }
        }, 0);
        return cw.toByteArray();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order, children sort ahead of their parent directory, so each directory
            // is already empty when it is deleted. A missing directory is a no-op.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    // ------------------------------------------------------------------------------------------
    static void arouterRegister(Map<String, String> o) throws IOException {
        Path classes = Paths.get(o.get("classes"));
        Path lc = classes.resolve("com/alibaba/android/arouter/core/LogisticsCenter.class");
        Path routes = classes.resolve("com/alibaba/android/arouter/routes");
        // The rewrite needs both LogisticsCenter and the generated routes package among the
        // compiled classes; otherwise the mode only reports and returns.
        if (!Files.isRegularFile(lc) || !Files.isDirectory(routes)) {
            System.out.println("[android-prep] arouter-register: nothing to do");
            return;
        }
        List<String> names;
        try (Stream<Path> s = Files.list(routes)) {
            // Only Root, Providers and Interceptors classes are registered, e.g.
            // ARouter$$Root$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app. Six characters strip
            // ".class", and sorting keeps the call order stable.
            names = s.map(p -> p.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                    .map(n -> "com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6))
                    .sorted().collect(Collectors.toList());
        }
        ClassReader cr = new ClassReader(Files.readAllBytes(lc));
        // COMPUTE_MAXS lets the writer work out the stack size of the new body, which is why
        // visitMaxs below can pass zeros.
        ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cr.accept(new ClassVisitor(Opcodes.ASM9, cw) {
            @Override public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                // Every method except loadRouterMap()V is copied as read.
                if (!name.equals("loadRouterMap") || !desc.equals("()V")) return mv;
                // replace the whole body: registerByPlugin = false; register(...) for each class
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, "com/alibaba/android/arouter/core/LogisticsCenter", "registerByPlugin", "Z");
                for (String n : names) {
                    mv.visitLdcInsn(n);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                            "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                // The replacement is already complete in the writer, and a null visitor makes the
                // reader skip the instructions it read.
                return null; // drop the original body
            }
        }, 0);
        // The class file is overwritten in place. A second run replaces the whole body again with
        // the current class list, so repeating the goal does not stack registrations.
        Files.write(lc, cw.toByteArray());
        System.out.println("[android-prep] arouter-register: LogisticsCenter.loadRouterMap() registers " + names);
    }
}
