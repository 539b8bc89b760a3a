// Runs inside Maven (gmavenplus-plugin, phase initialize). Does what the Android Gradle plugin would:
//  1. every AAR in the resolved dependency set (any scope) is unpacked to target/android/aars/<g>_<a>_<v>/
//     and the Maven artifact is re-pointed at its classes.jar (libs/*.jar are added too), so kotlinc,
//     kapt, javac and surefire all see the classes;
//  2. aapt2-only resource syntax in the AARs' res/ is rewritten for aapt v1;
//  3. aapt v1 compiles app res + all AAR res (and app + AAR assets) into target/android/resources.ap_; R.java for the app package
//     and for every library package (except android.noRPackages) is written from aapt's R.txt into
//     target/generated-sources/aapt (added as a compile source root);
//  4. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.zip.ZipFile

def p = project.properties
def base = project.basedir
File target = new File(project.build.directory)
File work = new File(target, 'android')
File genDir = new File(target, 'generated-sources/aapt')
File apk = new File(work, 'resources.ap_')
String appPackage = p['android.package']
Set<String> noR = ((p['android.noRPackages'] ?: '') as String).split(',')*.trim().findAll { it } as Set
int maxApi = ((p['android.maxResApi'] ?: '0') as String) as int
String aapt = p['android.aapt'] ?: 'aapt'
File framework = new File((p['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk') as String)
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appResSrc = new File(base, 'src/main/res')
File assets = new File(base, 'src/main/assets')

if (!framework.isFile()) throw new IllegalStateException("${framework} missing: apt-get install -y aapt android-framework-res")

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def unzip = { File zip, File dest, Closure<Boolean> want ->
    String root = dest.canonicalPath + File.separator
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !want(e.name)) return
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(root)) throw new IllegalStateException("bad zip entry ${e.name} in ${zip}")
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> Files.copy(ins, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}

// ---- aapt2 -> aapt v1 rewrites ----------------------------------------------------------------------
def ID_TAG = ~/<id\s+name=("[^"]*")\s*\/>/                                     // <id name="x"/>
def ATTR_FW = ~/<attr\b([^>]*?)\bname="(android:[^"]+)"([^>]*?)\/>/              // <attr name="android:x" format=".."/>
def FRACTION_DIMEN = ~/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/  // <dimen>30%</dimen>
def MACRO = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>\s*/                 // <macro> (aapt2 inlines it)
def xmlFiles = { File res -> def l = []; res.eachFileRecurse { if (it.name.endsWith('.xml')) l << it }; l }
// macros are inlined everywhere (also into app res), so their definitions are kept in work/macros.properties
File macroFile = new File(work, 'macros.properties')
Properties macros = new Properties()
if (macroFile.isFile()) macroFile.withInputStream { macros.load(it) }
def fixRes = { List<File> resDirs ->
    if (maxApi > 0) resDirs.each { res ->
        res.eachDir { d -> def m = d.name =~ /-v(\d+)$/; if (m.find() && (m.group(1) as int) > maxApi) d.deleteDir() }
    }
    resDirs.each { res -> xmlFiles(res).each { f ->
        if (f.parentFile.name.startsWith('values')) (f.getText('UTF-8') =~ MACRO).each { macros[it[1]] = it[2].trim() }
    } }
    work.mkdirs(); macroFile.withOutputStream { macros.store(it, null) }
    resDirs.each { res -> xmlFiles(res).each { f ->
        String s = f.getText('UTF-8'), o = s
        if (f.parentFile.name.startsWith('values')) {
            s = s.replaceAll(ID_TAG, '<item type="id" name=$1/>')
            s = s.replaceAll(ATTR_FW) { all, pre, name, post ->
                String rest = (pre + ' ' + post).replaceAll(/\s*\bformat="[^"]*"/, '').trim()
                "<attr name=\"${name}\"${rest ? ' ' + rest : ''}/>"
            }
            s = s.replaceAll(FRACTION_DIMEN, '<item name="$1" type="dimen" format="fraction">$2</item>')
            s = s.replaceAll(MACRO, '')
        } else {
            s = s.replace('"@id/', '"@+id/')          // aapt v1 wants ids declared before use
        }
        for (int i = 0; i < 5 && s.contains('@macro/'); i++)
            s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.getProperty(n) ?: all }
        if (s != o) f.setText(s, 'UTF-8')
    } }
}

// ---- 1. AARs -> classpath --------------------------------------------------------------------------
List<File> libRes = []
List<File> libAssets = []      // AAR assets/ (e.g. threetenabp's TZDB.dat), merged under the app's own
List<String> libPackages = []
Map<String, List<List<String>>> libSymbols = [:]
Set resolved = new LinkedHashSet(project.artifacts)
List<File> freshlyUnpacked = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(work, "aars/${a.groupId}_${a.artifactId}_${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    String sig = "${a.file}:${a.file.length()}:${a.file.lastModified()}:${maxApi}"
    if (!stamp.isFile() || stamp.text != sig) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir) { String n ->
            n in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] || n.startsWith('res/') || n.startsWith('assets/') ||
                    (n.startsWith('libs/') && n.endsWith('.jar'))
        }
        freshlyUnpacked << new File(dir, 'res')
        stamp.text = sig
    }
    File classes = new File(dir, 'classes.jar')
    if (classes.isFile()) { a.file = classes; a.artifactHandler = jarHandler }
    new File(dir, 'libs').with { if (it.isDirectory()) it.eachFileMatch(~/.*\.jar/) { j ->
        def la = new DefaultArtifact(a.groupId, "${a.artifactId}__${j.name - '.jar'}", a.baseVersion, a.scope, 'jar', null, jarHandler)
        la.file = j; la.resolved = true; resolved << la
    } }
    File res = new File(dir, 'res'), rtxt = new File(dir, 'R.txt')
    boolean hasRes = res.isDirectory() && res.list().length > 0
    if (hasRes) libRes << res
    new File(dir, 'assets').with { if (it.isDirectory()) libAssets << it }
    if (hasRes || (rtxt.isFile() && rtxt.length() > 0)) {
        def m = new File(dir, 'AndroidManifest.xml').getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/
        String pkg = m.find() ? m.group(1) : null
        if (pkg && pkg != appPackage && !noR.contains(pkg)) {
            if (!libPackages.contains(pkg)) libPackages << pkg
            def syms = libSymbols.computeIfAbsent(pkg) { [] }
            if (rtxt.isFile()) rtxt.eachLine { l -> def r = l =~ /^(int(?:\[\])?) (\w+) (\w+) /; if (r.find()) syms << [r.group(1), r.group(2), r.group(3)] }
        }
    }
}
project.setResolvedArtifacts(resolved)
fixRes(freshlyUnpacked.findAll { it.isDirectory() })

// ---- 2. app res copy ---------------------------------------------------------------------------------
File appRes = new File(work, 'app-res')
def md = MessageDigest.getInstance('SHA-256')
def feed = { File f -> md.update("${f.path}:${f.length()}:${f.lastModified()}\n".bytes) }
([appResSrc, assets] + libAssets).each { if (it.isDirectory()) it.eachFileRecurse { f -> if (f.isFile()) feed(f) } }
[manifest, framework].each { feed(it) }
md.update((libRes*.path + libPackages + [appPackage, maxApi as String, new File(base, 'build/android.groovy').text]).join('\n').bytes)
String fingerprint = md.digest().encodeHex().toString()
File fpFile = new File(work, 'aapt.fingerprint')

if (!(fpFile.isFile() && fpFile.text == fingerprint && apk.isFile() && genDir.isDirectory())) {
    appRes.deleteDir(); appRes.mkdirs()
    if (appResSrc.isDirectory()) appResSrc.eachFileRecurse { f ->
        if (f.isFile()) { File o = new File(appRes, appResSrc.toPath().relativize(f.toPath()).toString()); o.parentFile.mkdirs(); Files.copy(f.toPath(), o.toPath()) }
    }
    // aapt v1 has no "navigation" resource type: nav graphs become res/xml*/ (NavInflater only needs an
    // XML resource whose root is <navigation>), @navigation/ refs become @xml/, and R.navigation is
    // re-added below as an alias class so code keeps using R.navigation.x.
    List<String> navNames = []
    appRes.listFiles().findAll { it.isDirectory() && it.name ==~ /navigation(-.+)?/ }.each { d ->
        File x = new File(appRes, 'xml' + d.name.substring('navigation'.length())); x.mkdirs()
        d.eachFile { f ->
            File o = new File(x, f.name)
            if (o.exists()) throw new IllegalStateException("res/${d.name}/${f.name} clashes with res/${x.name}/${f.name}")
            Files.move(f.toPath(), o.toPath()); navNames << (f.name - ~/\.xml$/)
        }
        d.deleteDir()
    }
    fixRes([appRes])
    xmlFiles(appRes).each { f -> String s = f.getText('UTF-8'); if (s.contains('@navigation/')) f.setText(s.replace('@navigation/', '@xml/'), 'UTF-8') }
    // ---- 3. aapt -------------------------------------------------------------------------------------
    File scratch = new File(work, 'aapt-gen'); scratch.deleteDir(); scratch.mkdirs()
    List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
                        '-M', manifest.path, '-I', framework.path, '-S', appRes.path]
    libRes.each { cmd += ['-S', it.path] }          // leftmost -S wins: app, then libraries in Maven order
    File allAssets = new File(work, 'assets'); allAssets.deleteDir()
    ([assets] + libAssets).findAll { it.isDirectory() }.each { d -> d.eachFileRecurse { f ->     // app first: it wins
        File o = new File(allAssets, d.toPath().relativize(f.toPath()).toString())
        if (f.isFile() && !o.exists()) { o.parentFile.mkdirs(); Files.copy(f.toPath(), o.toPath()) }
    } }
    if (allAssets.isDirectory()) cmd += ['-A', allAssets.path]
    cmd += ['-J', scratch.path, '-F', apk.path, '--output-text-symbols', work.path]
    new File(work, 'aapt.cmd').text = cmd.collect { it.contains(' ') ? "'${it}'" : it }.join(' ') + '\n'
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = proc.inputStream.getText('UTF-8')
    int rc = proc.waitFor()
    new File(work, 'aapt.log').text = out
    if (rc != 0) {
        log.error(out.readLines().findAll { it.contains('rror') }.take(40).join('\n'))
        throw new IllegalStateException("aapt failed (rc=${rc}); command in ${work}/aapt.cmd, output in ${work}/aapt.log")
    }

    // ---- R classes: written from aapt's R.txt (final ids). Like AGP, a library's R holds only the
    // symbols of its own R.txt (aapt's --extra-packages would put all ~5000 symbols in every package).
    def RTXT = ~/^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    Map<String, String> values = [:]
    List<List<String>> appSymbols = []
    new File(work, 'R.txt').eachLine { l -> def m = l =~ RTXT; if (m.find()) {
        values["${m.group(1)} ${m.group(2)} ${m.group(3)}"] = m.group(4); appSymbols << [m.group(1), m.group(2), m.group(3)] } }
    navNames.unique().each { n -> values["int navigation ${n}"] = values["int xml ${n}"]; appSymbols << ['int', 'navigation', n] }
    int missing = 0
    def writeR = { String pkg, Collection<List<String>> symbols ->
        StringBuilder sb = new StringBuilder("// generated by build/android.groovy from aapt's R.txt\npackage ${pkg};\n\npublic final class R {\n  private R() {}\n")
        new LinkedHashSet(symbols).groupBy { it[1] }.sort().each { type, syms ->
            sb << "  public static final class ${type} {\n    private ${type}() {}\n"
            syms.each { k, t, n ->
                String v = values["${k} ${t} ${n}"]
                if (v == null) { missing++; log.debug("R: no resource for ${pkg}.R.${t}.${n}"); return }  // as AGP: dropped
                sb << "    public static final ${k} ${n} = ${v};\n"
            }
            sb << '  }\n'
        }
        File f = new File(genDir, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.setText(sb.append('}\n').toString(), 'UTF-8')
    }
    genDir.deleteDir(); genDir.mkdirs()
    writeR(appPackage, appSymbols)
    libSymbols.each { pkg, syms -> writeR(pkg, syms) }
    if (missing) log.info("R: ${missing} symbols of library R.txt files name resources that no longer exist (left out, as AGP does)")
    fpFile.text = fingerprint
    log.info("aapt: ${libRes.size()} library res dirs; R for ${appPackage} + ${libSymbols.size()} library packages")
} else {
    log.info('aapt: resources up to date')
}
project.addCompileSourceRoot(genDir.path)

// ---- 4. Robolectric build-system properties ----------------------------------------------------------
File tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPackage
tc.withWriter('ISO-8859-1') { props.store(it, 'written by build/android.groovy') }

// ---- 5. the stand-ins in stubs/ compile with the app
project.addCompileSourceRoot(new File(base, 'stubs').path)
