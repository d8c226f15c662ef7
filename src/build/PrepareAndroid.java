/*
 * Turns a folder of Android library archives into a class directory, one compiled resource package
 * and R sources, running aapt v1 as an external process. main is the only entry point, and its
 * steps must run in this order because each reads what the one before wrote. It parses the
 * options, clears out and gen, and unpacks the archives; their manifest packages then steer both
 * class extraction and the --extra-packages list. The static options map is the only shared state,
 * and req and getOrDefault read it only after main has filled it. The other static helpers are
 * small file, zip and regex tools; jetifyClass and indexOf work directly on class-file bytes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (run with `java PrepareAndroid.java key=value ...`, JDK 11+ single-file launch).
 *
 * Input: a directory of *.aar files (maven-dependency-plugin copy-dependencies, includeTypes=aar).
 * It
 *  0. unzips every AAR into out/aars/<file name without .aar>/,
 *  1. unzips every AAR's classes.jar (+ libs/*.jar) into the classes dir (so they are on the compile
 *     and test class path without system-scope dependencies),
 *  2. copies every AAR's res/ into a work dir, patching what aapt v1 cannot read (aapt2-only syntax),
 *  3. writes an ids.xml declaring every "@+id/x" (aapt1 rejects forward references to ids),
 *  4. runs aapt v1 once: app res + all library res -> one resource apk + R.java for the app package
 *     and every library package (--extra-packages).
 */
public class PrepareAndroid {
  /**
   * Filled by main from key=value arguments. Only the first '=' splits, so out=a=b stores key out
   * with value a=b, and a repeated key keeps its last value.
   */
  static Map<String, String> options = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) { int i = s.indexOf('='); options.put(s.substring(0, i), s.substring(i + 1)); }
    // All six required keys are read before anything is deleted, so a missing one stops the run
    // with IllegalArgumentException and leaves earlier output intact.
    Path aars = Paths.get(req("aars"));
    Path out = Paths.get(req("out"));
    Path gen = Paths.get(req("gen"));
    Path classes = Paths.get(req("classes"));
    Path manifest = Paths.get(req("manifest"));
    Path appRes = Paths.get(req("res"));
    // With no assets key the path is empty, and its empty string form is what makes the -A check
    // further down skip assets.
    Path assets = Paths.get(options.getOrDefault("assets", ""));
    String aapt = options.getOrDefault("aapt", "aapt");
    // Passed to aapt with -I so that android: resources and attributes resolve against this
    // framework package.
    String framework = options.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");

    // Clears the previous run so stale archives, copied resources and R files cannot leak in.
    // classes is only created, not cleared, so extracted jars are written over whatever it already
    // holds.
    deleteTree(out); deleteTree(gen);
    Files.createDirectories(out); Files.createDirectories(gen); Files.createDirectories(classes);

    // ---- 1. unzip AARs (alphabetical)
    List<Path> libs = new ArrayList<>();
    List<Path> aarFiles = new ArrayList<>();
    // A missing aars directory simply means no libraries. Sorting fixes the extraction order, so
    // when two archives hold the same class file, the one later by name wins through
    // REPLACE_EXISTING.
    if (Files.isDirectory(aars)) try (Stream<Path> s = Files.list(aars)) {
      s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add);
    }
    for (Path f : aarFiles) {
      String n = f.getFileName().toString();
      // Drops the four-character .aar suffix, so lib-1.0.aar unpacks to out/aars/lib-1.0.
      Path d = out.resolve("aars").resolve(n.substring(0, n.length() - 4));
      unzipAll(f, d);
      // An archive without a top-level AndroidManifest.xml is unpacked but takes part in no later
      // step.
      if (Files.isRegularFile(d.resolve("AndroidManifest.xml"))) libs.add(d);
    }
    Map<Path, String> pkg = new HashMap<>();
    // manifestPackage throws when a library manifest has no package attribute, which ends the
    // whole run.
    for (Path l : libs) pkg.put(l, manifestPackage(l.resolve("AndroidManifest.xml")));

    // ---- 2. classes (optionally "jetified": android.support.* references rewritten to androidx.*)
    Set<String> jetify = new HashSet<>(Arrays.asList(options.getOrDefault("jetify", "").split(",")));
    // Splitting an absent or empty option gives one empty string. It is removed because
    // startsWith("") would otherwise mark every archive for jetifying.
    jetify.remove("");
    for (Path l : libs) {
      // Prefixes are matched against the unpacked directory name, which is the archive file name
      // without .aar, so a prefix such as foo- covers every version of that archive.
      boolean jet = jetify.stream().anyMatch(j -> l.getFileName().toString().startsWith(j));
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(l.resolve("classes.jar"))) jars.add(l.resolve("classes.jar"));
      if (Files.isDirectory(l.resolve("libs"))) try (Stream<Path> s = Files.list(l.resolve("libs"))) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      for (Path j : jars) unzipClasses(j, classes, jet);
    }

    // ---- 3. resources
    List<String> resDirs = new ArrayList<>();
    // App resources come first in the -S list, ahead of every library directory, so aapt prefers
    // the app's own definition when names clash.
    resDirs.add(appRes.toString());
    // Keeps first-seen order and drops a package shared by two libraries, so --extra-packages
    // lists each package once.
    Set<String> packages = new LinkedHashSet<>();
    // Sorted and de-duplicated, so the generated ids file comes out the same on every run with the
    // same inputs.
    Set<String> ids = new TreeSet<>();
    collectIds(appRes, ids);
    for (Path l : libs) {
      String p = pkg.get(l);
      // A library gets its own R class when it has at least one resource XML file, or when its
      // classes.jar names its own R$ inner classes.
      boolean hasRes = Files.isDirectory(l.resolve("res")) && !xmlFiles(l.resolve("res")).isEmpty();
      if (hasRes || referencesOwnR(l, p)) packages.add(p);
      // A library without a res directory may still get an R package through referencesOwnR, but
      // it adds no -S directory.
      if (!Files.isDirectory(l.resolve("res"))) continue;
      // Each copy goes under its archive directory name, so libraries never overwrite each other's
      // files and the patches below change only the copies.
      Path dst = out.resolve("res").resolve(l.getFileName().toString());
      copyTree(l.resolve("res"), dst);
      for (Path f : xmlFiles(dst)) {
        // Only files whose parent folder starts with values (values, values-v21 and so on) are
        // patched; layouts and drawables are copied unchanged.
        if (!f.getParent().getFileName().toString().startsWith("values")) continue;
        String s = read(f), o = patchValues(s);
        // Rewrites a file only when a pattern matched, so untouched files keep their original
        // bytes.
        if (!s.equals(o)) write(f, o);
      }
      // Ids are collected from the patched copy, the same files aapt will read.
      collectIds(dst, ids);
      resDirs.add(dst.toString());
    }
    Path idsDir = out.resolve("ids");
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    // Names need no XML escaping because collectIds only captures [A-Za-z0-9_.]+. For example,
    // @+id/ok_button in any layout becomes <item type="id" name="ok_button"/>.
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    sb.append("</resources>\n");
    Files.createDirectories(idsDir.resolve("values"));
    write(idsDir.resolve("values/generated_ids.xml"), sb.toString());
    // The generated ids directory is the last -S entry, after the app and every library.
    resDirs.add(idsDir.toString());

    // ---- 4. aapt v1
    String appPkg = manifestPackage(manifest);
    // The app's own R class comes from the -M manifest package, so that package is removed here to
    // keep it out of --extra-packages.
    packages.remove(appPkg);
    // -f overwrites existing output, -m creates package directories under the -J directory for the
    // R.java files, and -F names the resource apk; --auto-add-overlay lets resources that exist
    // only in later -S directories be added.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
        "-F", out.resolve("resources.ap_").toString()));
    // aapt expects the packages joined with colons, for example a.b:c.d.
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    if (!assets.toString().isEmpty() && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    // stderr is merged into stdout so a single read drains all output. Reading to the end before
    // waitFor keeps the child from blocking on a full pipe.
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    // On failure the collected aapt output is printed and the JVM exits with aapt's own code, so
    // the calling build sees the same status.
    if (rc != 0) { System.err.println(log); System.err.println("aapt failed: " + rc); System.exit(rc); }
    System.out.println("[PrepareAndroid] " + libs.size() + " AARs, " + packages.size()
        + " extra R packages, resource apk " + out.resolve("resources.ap_"));
  }

  /** aapt2-only / aapt1-incompatible syntax. */
  static String patchValues(String s) {
    // <id name="x"/>  ->  <item type="id" name="x"/>
    s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    // <attr format="x" name="android:y"/> inside declare-styleable: aapt1 refuses to redefine android: attrs
    s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
    // Both rewrites are exact regex matches, so they depend on attribute order. For example, <attr
    // name="android:x" format="y"/> has name first and is not changed.
    return s;
  }

  /**
   * Adds the name from every @+id/name anywhere in any XML under res, whatever the element. A name
   * stops at the first character outside [A-Za-z0-9_.], so @+id/a-b yields a.
   */
  static void collectIds(Path res, Set<String> ids) throws IOException {
    Pattern p = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    for (Path f : xmlFiles(res)) {
      Matcher m = p.matcher(read(f));
      while (m.find()) ids.add(m.group(1));
    }
  }

  /**
   * Looks for the package path plus /R$ in the raw bytes of each class. For com.x.lib the needle
   * is com/x/lib/R$, which appears when a class names an inner R class such as R$id. Only
   * classes.jar is searched; jars under libs/ are not, and a library without classes.jar never
   * counts.
   */
  static boolean referencesOwnR(Path lib, String p) throws IOException {
    Path jar = lib.resolve("classes.jar");
    if (!Files.isRegularFile(jar)) return false;
    byte[] needle = (p.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (!e.getName().endsWith(".class")) continue;
        // readAllBytes on a ZipInputStream reads only the current entry, up to where the next one
        // starts.
        if (indexOf(z.readAllBytes(), needle) >= 0) return true;
      }
    }
    return false;
  }

  /**
   * Plain byte search that returns the first start index of n in h, or -1. For example, h={1,2,3}
   * and n={2,3} give 1. An empty n matches at 0, and an n longer than h never enters the loop.
   */
  static int indexOf(byte[] h, byte[] n) {
    outer:
    for (int i = 0; i <= h.length - n.length; i++) {
      for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
      return i;
    }
    return -1;
  }

  /** Minimal jetifier: class names used by the pre-androidx libraries we jetify. */
  static final String[][] JETIFY = {
    {"android/support/v7/app/AppCompatDialog", "androidx/appcompat/app/AppCompatDialog"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
  };

  /** Rewrites CONSTANT_Utf8 entries of a class file (lengths may change: the pool is index-addressed). */
  static byte[] jetifyClass(byte[] c, String where) throws IOException {
    // Copies the class-file header and constant pool entry by entry, re-encoding only
    // CONSTANT_Utf8 strings, then copies the rest of the file as it is.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    // Copies the magic number and the minor and major version unchanged.
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    // The entry count stays the same: renaming changes byte lengths but not the number of entries,
    // and the rest of the class refers to entries only by index.
    int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        case 1: {
          // readUTF and writeUTF use the same two-byte length and modified UTF-8 encoding that
          // class files use, so a rewritten string gets a correct new length prefix.
          String s = in.readUTF();
          // Plain substring replacement, so it also rewrites descriptors such as
          // Landroid/support/v4/content/ContextCompat; and nested names such as ContextCompat$1.
          for (String[] m : JETIFY) s = s.replace(m[0], m[1]);
          // Any android/support/ text left after mapping stops the build and names the jar entry,
          // rather than writing a class that refers to types missing from the class path.
          if (s.contains("android/support/")) throw new IllegalStateException("unmapped support class in " + where + ": " + s);
          out.writeUTF(s); break;
        }
        // Class, String, MethodType, Module and Package entries each hold one two-byte index.
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        // A MethodHandle entry holds a one-byte kind followed by a two-byte index.
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        // These tags all have a four-byte body: Integer, Float, the three member references,
        // NameAndType, Dynamic and InvokeDynamic.
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        // Long and Double take two pool slots, so the index skips the unused second slot.
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        // The size of an unknown entry can't be known, so the rest of the pool couldn't be read.
        default: throw new IllegalStateException("bad constant pool tag " + tag + " in " + where);
      }
    }
    // Access flags, fields, methods and attributes refer to the pool only by index, so the renamed
    // strings need no further changes here.
    out.write(in.readAllBytes());
    return bo.toByteArray();
  }

  /**
   * Skips module-info.class, multi-release copies under META-INF/versions/ and the jar manifest.
   * Every other file, resources included, is written under dest, and later jars replace earlier
   * ones.
   */
  static void unzipClasses(Path jar, Path dest, boolean jet) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
            || n.equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
        Path t = dest.resolve(n).normalize();
        // A name that normalises outside dest, for example ../x.class, is skipped.
        if (!t.startsWith(dest)) continue;
        Files.createDirectories(t.getParent());
        // Only .class files are rewritten, and only for jetified archives. The jar!entry label
        // names the source class in any error.
        if (jet && n.endsWith(".class")) Files.write(t, jetifyClass(z.readAllBytes(), jar + "!" + n));
        else Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Extracts every entry with the archive's own layout, creating directory entries as well. An
   * entry that resolves outside dest is skipped.
   */
  static void unzipAll(Path zip, Path dest) throws IOException {
    Files.createDirectories(dest);
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path t = dest.resolve(e.getName()).normalize();
        if (!t.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(t); continue; }
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Returns the value of the first package="..." in the file, with whitespace allowed around '='.
   * A file without one throws IllegalStateException.
   */
  static String manifestPackage(Path m) throws IOException {
    Matcher x = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(read(m));
    if (!x.find()) throw new IllegalStateException("no package in " + m);
    return x.group(1);
  }

  /**
   * Files.walk lists a directory before its contents, so each target directory exists before files
   * are copied into it. The relative path is resolved as a string, which also works when src and
   * dst belong to different file system providers.
   */
  static void copyTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path rel = src.relativize(p);
        Path t = dst.resolve(rel.toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Recursive list of regular .xml files in sorted order. A missing directory gives an empty list,
   * which main treats as having no resources.
   */
  static List<Path> xmlFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).sorted().collect(Collectors.toList());
    }
  }

  /**
   * Reverse order puts children before their parents (a/b/c, then a/b, then a), so each directory
   * is already empty when it is deleted.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }
  static void write(Path p, String s) throws IOException { Files.write(p, s.getBytes(StandardCharsets.UTF_8)); }
  /**
   * An empty value such as out= is accepted; only a key that is missing entirely throws.
   */
  static String req(String k) { String v = options.get(k); if (v == null) throw new IllegalArgumentException("missing " + k + "="); return v; }
}
