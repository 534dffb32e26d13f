#!/usr/bin/env python3
"""Runs before the compilers (Maven's generate-sources phase, see pom.xml).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar (and libs/*.jar)
   into target/classes, its res/ into target/aar/<name>/res, mended so that Debian's aapt (v1) reads it.
2. Runs aapt once over src/main/res and the AARs' res/: the R classes of the app and of every package that
   has resources, into target/generated-sources/r, and target/resources.ap_ for Robolectric.
3. Lays out the sources of the build in target/build-sources: src/main/java less the patterns of
   build-excludes.txt, and stubs/; and the tests in target/build-tests, less the tests it names.
4. Writes com/android/tools/test_config.properties for Robolectric into target/test-classes.

`python3 build/prepare.py --all` lays out the whole of src/main/java instead (the whole-tree check).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
JAVA = os.path.join(ROOT, 'src', 'main', 'java')
TESTS = os.path.join(ROOT, 'src', 'test', 'java')
TEST_PREFIX = '../../test/java/'  # a line of build-excludes.txt that names a test, relative to src/main/java
STUBS = os.path.join(ROOT, 'stubs')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# R packages that the code imports besides the app's own and the AARs'
EXTRA_PACKAGES = ['com.rendalor.ui', 'com.evvavo.http', 'com.bun.miitmdid']


def read_excludes():
    path = os.path.join(ROOT, 'build-excludes.txt')
    if not os.path.exists(path):
        return []
    out = []
    for line in open(path, encoding='utf-8'):
        line = line.strip()
        if line and not line.startswith('#'):
            out.append(line)
    return out


def pattern_regex(patterns):
    """Ant-style patterns (`**`, `*`, `?`) relative to src/main/java, as one regex."""
    parts = []
    for p in patterns:
        rx, i = '', 0
        while i < len(p):
            if p.startswith('**/', i):
                rx += '(?:.*/)?'; i += 3
            elif p.startswith('**', i):
                rx += '.*'; i += 2
            elif p[i] == '*':
                rx += '[^/]*'; i += 1
            elif p[i] == '?':
                rx += '[^/]'; i += 1
            else:
                rx += re.escape(p[i]); i += 1
        parts.append(rx)
    return re.compile('^(?:' + '|'.join(parts) + ')$') if parts else None


def source_files(root):
    for d, _, files in os.walk(root):
        for f in files:
            if f.endswith('.java') or f.endswith('.kt'):
                yield os.path.relpath(os.path.join(d, f), root)


def lay_out_tests(dest):
    """The tests of the build: src/test/java less the tests that build-excludes.txt names (../../test/java/…),
    those whose subject is not in the build yet."""
    excluded = pattern_regex([p[len(TEST_PREFIX):] for p in read_excludes() if p.startswith(TEST_PREFIX)])
    if os.path.exists(dest):
        shutil.rmtree(dest)
    os.makedirs(dest)
    for rel in source_files(TESTS) if os.path.isdir(TESTS) else []:
        if excluded is None or not excluded.match(rel):
            out = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.link(os.path.join(TESTS, rel), out)


def lay_out_sources(all_files, dest):
    excluded = None if all_files else pattern_regex([p for p in read_excludes() if not p.startswith(TEST_PREFIX)])
    if os.path.exists(dest):
        shutil.rmtree(dest)
    count = 0
    for root, prefix in ((JAVA, 'main'), (STUBS, 'stubs')):
        if not os.path.isdir(root):
            continue
        for rel in source_files(root):
            if prefix == 'main' and excluded is not None and excluded.match(rel):
                continue
            out = os.path.join(dest, prefix, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.link(os.path.join(root, rel), out)
            count += 1
    return count


def fix_res(res):
    """The three things in the AARs' res/ that stop aapt v1 (see shared/GUIDE.md)."""
    ids = set()
    for d, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(d, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if '<declare-styleable' in new:
                def styleable(m):
                    seen, lines = set(), []
                    body = re.sub(r'<!--.*?-->', '', m.group(2), flags=re.S)
                    for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
                        a = attr.group(0)
                        name = re.search(r'name="([^"]+)"', a).group(1)
                        if name in seen:
                            continue
                        seen.add(name)
                        if name.startswith('android:'):
                            a = re.sub(r'\s+format="[^"]*"', '', a)
                        lines.append(a)
                    return m.group(1) + '\n'.join(lines) + m.group(3)
                new = re.sub(r'(<declare-styleable[^>]*(?<!/)>)(.*?)(</declare-styleable>)', styleable, new, flags=re.S)
            ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', new))
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    return ids


def stubbed(classes):
    """copytree's ignore: an AAR's class that stubs/ stands in for is not laid over the stub's compiled one
    (the compilers, seeing it newer than the stub's source, would keep it on the next build)."""
    def ignore(src, names):
        stub = os.path.join(STUBS, os.path.relpath(src, classes))
        return [n for n in names if n.endswith('.class') and any(
            os.path.exists(os.path.join(stub, n[:-6].split('$')[0] + ext)) for ext in ('.java', '.kt'))]
    return ignore


def unpack_aars():
    aars = os.path.join(TARGET, 'aars')
    out = os.path.join(TARGET, 'aar')
    classes = os.path.join(TARGET, 'aar-classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages, ids = [], [], set()
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        d = os.path.join(out, name[:-4])
        stamp = os.path.join(d, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(d)
            jars = [os.path.join(d, 'classes.jar')]
            libs = os.path.join(d, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if (member.endswith('.class') and not member.startswith('META-INF/')) or member.endswith('.kotlin_module'):
                                z.extract(member, classes)
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'))
            open(stamp, 'w').close()
        manifest = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(d, 'R.txt')
        has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            for dd, _, files in os.walk(res):
                for f in files:
                    if f.endswith('.xml'):
                        ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)',
                                              open(os.path.join(dd, f), encoding='utf-8').read()))
        if has_r and package not in packages:
            packages.append(package)
    shutil.copytree(classes, os.path.join(TARGET, 'classes'), dirs_exist_ok=True, ignore=stubbed(classes))
    ids_dir = os.path.join(TARGET, 'aar-ids', 'values')
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    if os.path.exists(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    extra = [p for p in EXTRA_PACKAGES + packages if p != 'com.rendalor.cn']
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST]
    if os.path.isdir(RES):
        cmd += ['-S', RES]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-S', os.path.join(TARGET, 'aar-ids'), '-I', FRAMEWORK, '-J', gen,
            '-F', os.path.join(TARGET, 'resources.ap_'), '--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    # the permission constants stand in the project's own Manifest classes
    for d, _, files in os.walk(gen):
        if 'Manifest.java' in files:
            os.remove(os.path.join(d, 'Manifest.java'))


def unpack_test_aars():
    """The classes of the AARs that only the tests use (Robolectric's androidx.test), into target/test-classes."""
    aars = os.path.join(TARGET, 'test-aars')
    main = set(os.listdir(os.path.join(TARGET, 'aars'))) if os.path.isdir(os.path.join(TARGET, 'aars')) else set()
    out = os.path.join(TARGET, 'test-classes')
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if name in main or not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            with z.open('classes.jar') as jar, zipfile.ZipFile(jar) as classes:
                for member in classes.namelist():
                    if member.endswith('.class'):
                        classes.extract(member, out)


def write_test_config():
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_custom_package=com.rendalor.cn\n')


def main():
    if '--all' in sys.argv:
        print('sources:', lay_out_sources(True, os.path.join(TARGET, 'check-sources')))
        return
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)
    print('sources in the build:', lay_out_sources(False, os.path.join(TARGET, 'build-sources')))
    lay_out_tests(os.path.join(TARGET, 'build-tests'))
    unpack_test_aars()
    write_test_config()


if __name__ == '__main__':
    main()
