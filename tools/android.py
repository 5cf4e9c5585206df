#!/usr/bin/env python3
"""Android resource step of an app module's build (run by Maven at generate-sources).

usage: android.py <module dir> <app package> [<package that gets an R of its own> ...]

1. Unzips each AAR in target/aars into target/exploded and its classes.jar and libs/*.jar
   into target/classes, which is on the compile and test classpaths.
2. Rewrites the AAR resources that aapt 10 (API 29 framework) rejects.
3. Runs aapt on the module's manifest, res and assets, and the AARs' res: writes the app's R
   to target/generated-sources/r and the binary resources to target/resources.ap_, and
   Robolectric's test_config.properties that points at them.
4. Makes the app R's classes non-final and gives each library package (and each package named
   on the command line) an R whose classes extend the app's, so all share one set of ids.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', out))


def explode(aar, dest, classes):
    marker, size = os.path.join(dest, '.done'), str(os.path.getsize(aar))
    if os.path.exists(marker) and open(marker).read() == size:
        return False
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not re.match(r'META-INF/.*\.(SF|RSA|DSA|MF)$', n):
                        z.extract(n, classes)
    open(marker, 'w').write(size)
    return True


def fix_res(res, attrs):
    """The rewrites that let aapt 10 read resources made for newer platforms."""
    for d in glob.glob(os.path.join(res, '*-v*')):
        m = re.search(r'-v(\d+)', os.path.basename(d))
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    newer = lambda name: name not in attrs
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        orig = text
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'<attr\s[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
        text = re.sub(r'<attr name="android:(\w+)"\s*/>',
                      lambda m: m.group(0) if not newer(m.group(1)) else '<attr name="android_%s" format="float"/>' % m.group(1), text)
        text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                      lambda m: '' if newer(m.group(1)) else m.group(0), text)
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if newer(m.group(1)) else m.group(0), text)
        if '/layout' in f:
            text = re.sub(r'"@id/', '"@+id/', text)
        if text != orig:
            open(f, 'w', encoding='utf-8').write(text)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def main():
    module, app_pkg, extra = sys.argv[1], sys.argv[2], [a for a in sys.argv[3:] if a]
    target = os.path.join(module, 'target')
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    attrs = None
    res_dirs, lib_pkgs = [], set(extra)
    for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
        dest = os.path.join(target, 'exploded', os.path.basename(aar)[:-4])
        fresh = explode(aar, dest, classes)
        res = os.path.join(dest, 'res')
        if os.path.isdir(res):
            if fresh:
                attrs = attrs or framework_attrs()
                fix_res(res, attrs)
            res_dirs.append(res)
        rtxt = os.path.join(dest, 'R.txt')
        pkg = manifest_package(os.path.join(dest, 'AndroidManifest.xml'))
        if pkg and pkg != app_pkg and os.path.exists(rtxt) and os.path.getsize(rtxt):
            lib_pkgs.add(pkg)
    rdir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(module, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(target, 'resources.ap_')]
    for res in [os.path.join(module, 'src', 'main', 'res')] + res_dirs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    assets = os.path.join(module, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + r.stderr)
    app_r = os.path.join(rdir, *app_pkg.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    open(app_r, 'w', encoding='utf-8').write(text)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.abspath(os.path.join(module, 'src', 'main', 'AndroidManifest.xml')),
            os.path.abspath(os.path.join(target, 'resources.ap_')), app_pkg))
    kinds = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted(lib_pkgs):
        path = os.path.join(rdir, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = ''.join('    public static class %s extends %s.R.%s {}\n' % (k, app_pkg, k) for k in kinds)
        open(path, 'w', encoding='utf-8').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


if __name__ == '__main__':
    main()
