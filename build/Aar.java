/*
 * Unpacks Android library archives into the build's class output, then generates resource sources
 * and a packaged resource file with one aapt run. main walks the main folder and then the test
 * folder, each in sorted name order. It extracts each archive under aar/x and copies the classes
 * from its jars. For main archives it also collects resource folders and manifest package names,
 * which become extra -S and --extra-packages arguments to aapt. unzip does the extraction for both
 * the archives and their inner jars.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (JDK only), run by pom.xml in generate-sources: explodes the AARs that
 * maven-dependency-plugin copied to target/aar/{main,test}, puts each one's classes.jar
 * (and libs/*.jar) into target/classes (test-only AARs into target/test-classes), then runs
 * Debian's aapt over src/main/res and the AARs' res/ to make R.java and target/resources.ap_.
 * Arguments: project dir, target dir.
 */
public class Aar {
	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args[0]), target = Paths.get(args[1]);
		Path aars = target.resolve("aar");
		Set<String> main = new TreeSet<>();
		List<String> resDirs = new ArrayList<>();
		List<String> packages = new ArrayList<>();
		// main must come before test: an archive already seen in main is skipped in test, so its
		// classes are copied only to classes and never again to test-classes.
		for (String scope : new String[] { "main", "test" }) {
			File[] files = aars.resolve(scope).toFile().listFiles();
			if (files == null)
				continue;
			// Sorting makes the order of collected resource folders, and so of the -S arguments,
			// independent of how the file system lists the folder.
			Arrays.sort(files);
			for (File aar : files) {
				if (scope.equals("test") && main.contains(aar.getName()))
					continue;
				if (scope.equals("main"))
					main.add(aar.getName());
				Path dir = aars.resolve("x").resolve(aar.getName());
				// Each archive is exploded into its own folder named after the archive file, and
				// REPLACE_EXISTING in unzip lets a later build overwrite an earlier extraction.
				unzip(new FileInputStream(aar), dir, null);
				Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
				List<Path> jars = new ArrayList<>();
				jars.add(dir.resolve("classes.jar"));
				File[] libs = dir.resolve("libs").toFile().listFiles();
				if (libs != null)
					for (File l : libs)
						jars.add(l.toPath());
				for (Path jar : jars)
					if (Files.exists(jar))
						unzip(new FileInputStream(jar.toFile()), classes, "META-INF/");
				Path res = dir.resolve("res");
				String[] resFiles = res.toFile().list();
				// Only main-scope archives whose res folder has at least one entry feed aapt.
				// Their manifest package is passed on so aapt also writes an R class under that
				// package.
				if (scope.equals("main") && resFiles != null && resFiles.length > 0) {
					resDirs.add(res.toString());
					String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
					// Takes the first package="..." attribute in the manifest text. If none
					// matches, the resource folder is still passed to aapt but no extra package is
					// added.
					Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
					if (m.find())
						packages.add(m.group(1));
				}
			}
		}
		Path gen = target.resolve("generated-sources/r");
		Files.createDirectories(gen);
		List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(),
				"-I", "/usr/share/android-framework-res/framework-res.apk",
				"-S", base.resolve("src/main/res").toString()));
		for (String r : resDirs) {
			cmd.add("-S");
			cmd.add(r);
		}
		if (Files.isDirectory(base.resolve("src/main/assets"))) {
			cmd.add("-A");
			cmd.add(base.resolve("src/main/assets").toString());
		}
		if (!packages.isEmpty()) {
			cmd.add("--extra-packages");
			cmd.add(String.join(":", packages));
		}
		cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("aapt failed: " + cmd);
	}

	/**
	 * Extracts every entry of in below dest, skipping names that start with skipPrefix; null means
	 * nothing is skipped. Each name is resolved and normalized against dest, and an entry that
	 * would land outside dest, such as ../x, is dropped. The input stream is closed when the loop
	 * ends.
	 */
	static void unzip(InputStream in, Path dest, String skipPrefix) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				if (skipPrefix != null && e.getName().startsWith(skipPrefix))
					continue;
				Path out = dest.resolve(e.getName()).normalize();
				if (!out.startsWith(dest))
					continue;
				if (e.isDirectory()) {
					Files.createDirectories(out);
				} else {
					Files.createDirectories(out.getParent());
					Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
