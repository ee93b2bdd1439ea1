/*
 * main runs everything in one pass: it first fills STUBBED from stubs/, because unpackClasses
 * checks that set while copying, then walks the sorted main AARs for classes, resource folders and
 * manifest packages, then the test-only AARs, and last builds and runs a single aapt command.
 * Resource folders and package names are collected in the order of the AAR names, and that order
 * carries over into the -S options and the --extra-packages list. An I/O error or a failing aapt
 * stops the run with an exception.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin): Maven puts no AAR on a class path, so this unpacks the
 * classes of every AAR that maven-dependency-plugin copied into target/aar (main ones into target/classes,
 * test-only ones into target/test-classes), gathers their res/ folders and runs Debian's aapt, which makes
 * R for the app and each library package and the resources apk that Robolectric reads.
 * Usage: java build/AarTool.java BASEDIR TARGETDIR
 */
public class AarTool {

    /**
     * Passed to aapt with -I, so resources and attributes under android: resolve against the
     * platform's own.
     */
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the first quoted value after package=, for example com.example.lib from
     * package="com.example.lib".
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Slash-separated class paths relative to stubs/ with no .java, for example "android/x/Foo";
     * unpackClasses compares each outer class name against them.
     */
    private static final Set<String> STUBBED = new java.util.HashSet<>();

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path aars = target.resolve("aar");
        // Sorted names in a linked set: the loop below keeps their order, and the test loop uses
        // the set only to check membership.
        Set<String> mainNames = new LinkedHashSet<>(list(aars.resolve("main")));
        // classes that stubs/ stands in for are left out, so that javac's are the only ones
        Path stubs = base.resolve("stubs");
        // Without a stubs folder the set stays empty and every class is unpacked.
        if (Files.isDirectory(stubs)) {
            try (java.util.stream.Stream<Path> files = Files.walk(stubs)) {
                files.filter(f -> f.toString().endsWith(".java"))
                        .forEach(f -> STUBBED.add(stubs.relativize(f).toString().replace(File.separatorChar, '/').replace(".java", "")));
            }
        }
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String name : mainNames) {
            Path aar = aars.resolve("main").resolve(name);
            Path res = aars.resolve("res").resolve(name);
            unpackClasses(aar, target.resolve("classes"));
            // aapt can't take AndroidX resources beside the support library's; constraintlayout's it can
            boolean takeRes = !name.startsWith("androidx.") || name.contains("constraintlayout");
            // The && skips unpackRes when takeRes is false, so nothing is extracted for a skipped
            // AndroidX AAR; a folder is passed to aapt only if at least one file came out of it.
            if (takeRes && unpackRes(aar, res)) {
                resDirs.add(res.toString());
            }
            String pkg = manifestPackage(aar);
            // A package is listed only when its resources were taken, so aapt is never asked for
            // an R of a package whose resources it never saw.
            if (pkg != null && takeRes) {
                packages.add(pkg);
            }
        }
        for (String name : list(aars.resolve("test"))) {
            // An AAR that is also a main dependency is skipped here, since its classes are already
            // in target/classes.
            if (!mainNames.contains(name)) {
                unpackClasses(aars.resolve("test").resolve(name), target.resolve("test-classes"));
            }
        }
        // The app's own package gets its R from the manifest given with -M, so the extra list
        // names only library packages.
        packages.remove("com.syvator.syvator");
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // -f overwrites old output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK_RES,
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, for example "a.b:c.d".
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; waitFor blocks until aapt exits.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        int code = process.waitFor();
        // A non-zero exit is turned into an exception so the build step fails as well.
        if (code != 0) {
            throw new IllegalStateException("aapt failed with exit code " + code);
        }
    }

    private static List<String> list(Path dir) {
        // Only .aar names are kept. File.list returns null for a missing folder, which becomes an
        // empty list.
        String[] names = dir.toFile().list((d, n) -> n.endsWith(".aar"));
        List<String> result = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        // Natural string order, so the AARs are processed in the same order on every run.
        result.sort(null);
        return result;
    }

    /** Unzips classes.jar and libs/*.jar of the AAR into the given class folder. */
    private static void unpackClasses(Path aar, Path classes) throws IOException {
        // The outer AAR is opened as a ZipFile, while each nested jar can only be read as a
        // stream, through ZipInputStream.
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                String name = entry.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry inner; (inner = jar.getNextEntry()) != null; ) {
                            String innerName = inner.getName();
                            // Reduces a class entry to its outer class, for example
                            // "a/b/C$Inner.class" to "a/b/C", so the nested classes of a stubbed
                            // class are skipped too.
                            String outer = innerName.replaceAll("(\\$.*)?\\.class$", "");
                            // Directory entries are skipped because copy creates the parent
                            // folders itself.
                            if (inner.isDirectory() || innerName.startsWith("META-INF/")
                                    || innerName.endsWith("module-info.class") || STUBBED.contains(outer)) {
                                continue;
                            }
                            // Copies the current jar entry up to its end; since existing files are
                            // replaced, a class present in several AARs ends up as the copy from
                            // the AAR processed last.
                            copy(jar, classes.resolve(innerName));
                        }
                    }
                }
            }
        }
    }

    /** Extracts the AAR's res/ folder; says whether it held any resource. */
    private static boolean unpackRes(Path aar, Path dir) throws IOException {
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // substring(4) drops "res/", so "res/values/values.xml" lands in
                        // dir/values/values.xml.
                        copy(in, dir.resolve(entry.getName().substring(4)));
                    }
                    any = true;
                }
            }
        }
        return any;
    }

    /**
     * Reads the AAR's manifest as UTF-8 text and returns the first package attribute, or null when
     * there is no manifest or no match.
     */
    private static String manifestPackage(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return m.find() ? m.group(1) : null;
            }
        }
    }

    private static void copy(InputStream in, Path to) throws IOException {
        // Parent folders are created first because Files.copy does not create them.
        File parent = to.getParent().toFile();
        parent.mkdirs();
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
