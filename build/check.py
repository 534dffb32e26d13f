#!/usr/bin/env python3
"""The whole-tree check: compiles every file of src/main/java (and stubs/), ignoring build-excludes.txt.

  python3 build/check.py              errors per folder
  python3 build/check.py FOLDER       that folder's errors (a path relative to src/main/java)
                                      (both write every error to target/check-errors.txt)
  python3 build/check.py --excludes   writes build-excludes.txt anew: compiles the tree, leaves out the files
                                      with errors, and again, until the rest compiles

It needs a build first (`mvn -q compile`, or at least `mvn -q generate-sources`): the AARs' classes and R.
Kotlin is compiled by the build's own kotlin-maven-plugin into target/check-kotlin, then javac compiles the
Java files against those classes, target/aar-classes and the build's classpath.
"""
import collections, os, re, shutil, subprocess, sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import prepare  # noqa: E402

ROOT, TARGET, JAVA = prepare.ROOT, prepare.TARGET, prepare.JAVA
SOURCES = os.path.join(TARGET, 'check-sources')
KOTLIN_OUT = os.path.join(TARGET, 'check-kotlin')
ERROR = re.compile(r'^(?:\[ERROR\] )?(?:e: )?(?:file://)?(/[^:\s]+\.(?:kt|java)):(\d+)(?::(\d+))?:? (?:error: )?(.*)$')


def classpath():
    path = os.path.join(TARGET, 'classpath.txt')
    if not os.path.exists(path):
        subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + path], cwd=ROOT, check=True)
    return open(path).read().strip()


def lay_out(files):
    """Links the given files (relative to src/main/java) and stubs/ into target/check-sources."""
    if os.path.exists(SOURCES):
        shutil.rmtree(SOURCES)
    for rel in files:
        out = os.path.join(SOURCES, 'main', rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        os.link(os.path.join(JAVA, rel), out)
    if os.path.isdir(prepare.STUBS):
        for rel in prepare.source_files(prepare.STUBS):
            out = os.path.join(SOURCES, 'stubs', rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.link(os.path.join(prepare.STUBS, rel), out)


def relative(path):
    for prefix in (os.path.join(SOURCES, 'main') + '/', JAVA + '/'):
        if path.startswith(prefix):
            return path[len(prefix):]
    if path.startswith(os.path.join(SOURCES, 'stubs') + '/'):
        return '../../../stubs/' + path[len(os.path.join(SOURCES, 'stubs')) + 1:]
    return path


def parse(output, errors):
    last = None
    for line in output.splitlines():
        line = re.sub(r'\x1b\[[0-9;]*m', '', line)
        m = ERROR.match(line)
        if m and not m.group(4).startswith('warning'):
            last = errors[relative(m.group(1))]
            last.append('%s:%s %s' % (m.group(2), m.group(3) or '', m.group(4)))
        elif last is not None and re.match(r'^\s+(symbol|location):', line):
            last[-1] += ' [%s]' % line.strip()  # javac's symbol and location lines
        elif m or not line.startswith(' '):
            last = None


def compile_kotlin(errors):
    if os.path.exists(KOTLIN_OUT):
        shutil.rmtree(KOTLIN_OUT)
    os.makedirs(KOTLIN_OUT)
    r = subprocess.run(['mvn', '-o', '-B', 'kotlin:compile@compile', '-Dbuild.sources=' + SOURCES,
                        '-Dkotlin.output=' + KOTLIN_OUT], cwd=ROOT, capture_output=True, text=True)
    before = sum(len(v) for v in errors.values())
    parse(r.stdout + r.stderr, errors)
    if r.returncode != 0 and sum(len(v) for v in errors.values()) == before:
        sys.exit('kotlin-maven-plugin failed:\n' + r.stdout[-3000:])
    return r.returncode == 0


def compile_tests(files):
    """The test files (relative to src/test/java) that don't compile against the last compile_tree's classes."""
    path = os.path.join(TARGET, 'test-classpath.txt')
    if not os.path.exists(path):
        subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=test',
                        '-Dmdep.outputFile=' + path], cwd=ROOT, check=True)
    out = os.path.join(TARGET, 'check-tests')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    cp = ':'.join([KOTLIN_OUT, os.path.join(TARGET, 'check-java'), os.path.join(TARGET, 'aar-classes'),
                   os.path.join(TARGET, 'test-classes'), open(path).read().strip()])
    r = subprocess.run(['javac', '-J-Xmx2g', '-source', '1.8', '-target', '1.8', '-proc:none', '-encoding', 'UTF-8',
                        '-nowarn', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', out, '-cp', cp]
                       + [os.path.join(prepare.TESTS, f) for f in files], capture_output=True, text=True)
    errors = collections.defaultdict(list)
    parse(r.stdout + r.stderr, errors)
    prefix = prepare.TESTS + '/'
    return {f[len(prefix):] for f in errors if f.startswith(prefix)}


def compile_java(errors):
    files = [os.path.join(d, f) for d, _, fs in os.walk(SOURCES) for f in fs if f.endswith('.java')]
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    files += [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
    out = os.path.join(TARGET, 'check-java')
    if os.path.exists(out):
        shutil.rmtree(out)
    os.makedirs(out)
    argfile = os.path.join(TARGET, 'check-java.args')
    with open(argfile, 'w') as f:
        for x in files:
            f.write('"%s"\n' % x)
    cp = ':'.join([KOTLIN_OUT, os.path.join(TARGET, 'classes'), classpath()])
    r = subprocess.run(['javac', '-J-Xmx3g', '-J-Xss8m', '-source', '1.8', '-target', '1.8', '-proc:none',
                        '-encoding', 'UTF-8', '-nowarn', '-Xlint:none', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-d', out, '-cp', cp, '@' + argfile],
                       capture_output=True, text=True)
    parse(r.stdout + r.stderr, errors)


def compile_tree(files):
    """Errors by file (relative to src/main/java) of one compilation of the given files; javac runs only
    where the Kotlin compiles."""
    lay_out(files)
    errors = collections.defaultdict(list)
    if compile_kotlin(errors):
        compile_java(errors)
    return errors


def all_files():
    return sorted(prepare.source_files(JAVA))


def folder_of(rel):
    parts = rel.split('/')
    return '/'.join(parts[:4]) if len(parts) > 4 else '/'.join(parts[:-1])


def write_excludes():
    # the classes of an earlier build would stand in for files that stay out
    shutil.rmtree(os.path.join(TARGET, 'classes'), ignore_errors=True)
    shutil.copytree(os.path.join(TARGET, 'aar-classes'), os.path.join(TARGET, 'classes'))
    files = set(all_files())
    included = set(files)
    while True:
        errors = compile_tree(sorted(included))
        bad = {f for f in errors if f in included}
        print('round: %d files in, %d with errors' % (len(included), len(bad)), flush=True)
        if not bad:
            if errors:
                sys.exit('errors outside src/main/java:\n' + '\n'.join(
                    '%s:%s' % (f, e) for f in errors for e in errors[f][:5]))
            break
        included -= bad
    excluded = files - included
    tests = sorted(f for f in prepare.source_files(prepare.TESTS) if f.endswith('.java')) \
        if os.path.isdir(prepare.TESTS) else []
    bad_tests = set()
    while True:
        bad = compile_tests([t for t in tests if t not in bad_tests])
        if not bad:
            break
        bad_tests |= bad
    print('%d tests in the build, %d wait for their subject' % (len(tests) - len(bad_tests), len(bad_tests)))
    # a folder all of whose files stay out is written as folder/**
    lines, covered = [], set()
    dirs = sorted({os.path.dirname(f) for f in excluded}, key=lambda d: (d.count('/'), d))
    for d in dirs:
        if any(d == c or d.startswith(c + '/') for c in covered):
            continue
        under = [f for f in files if f.startswith(d + '/')]
        if d and all(f in excluded for f in under):
            covered.add(d)
            lines.append(d + '/**')
    for f in sorted(excluded):
        if not any(f.startswith(c + '/') for c in covered):
            lines.append(f)
    lines += [prepare.TEST_PREFIX + t for t in bad_tests]
    with open(os.path.join(ROOT, 'build-excludes.txt'), 'w') as out:
        out.write('\n'.join(sorted(lines)) + '\n')
    print('%d files in the build, %d left out' % (len(included), len(excluded)))


def compile_whole_tree():
    """Errors by file of the whole tree: the Kotlin files that fail are left out until the rest of the
    Kotlin compiles (their errors kept), then javac compiles every Java file against that Kotlin."""
    files, kept = set(all_files()), collections.defaultdict(list)
    while True:
        lay_out(sorted(files))
        errors = collections.defaultdict(list)
        if compile_kotlin(errors):
            break
        bad = {f for f in errors if f in files}
        for f in errors:
            kept[f] += errors[f]
        if not bad:
            break
        files -= bad
    compile_java(errors)
    for f in kept:
        errors[f] += kept[f]
    return errors


def main():
    args = sys.argv[1:]
    if args == ['--excludes']:
        write_excludes()
        return
    errors = compile_whole_tree()
    with open(os.path.join(TARGET, 'check-errors.txt'), 'w') as out:
        for f in sorted(errors):
            for e in errors[f]:
                out.write('%s:%s\n' % (f, e))
    if args:
        folder = args[0].rstrip('/')
        for f in sorted(errors):
            if f == folder or f.startswith(folder + '/'):
                for e in errors[f]:
                    print('%s:%s' % (f, e))
        return
    per_folder = collections.Counter()
    files_per_folder = collections.Counter()
    for f, es in errors.items():
        per_folder[folder_of(f)] += len(es)
        files_per_folder[folder_of(f)] += 1
    for folder, n in sorted(per_folder.items()):
        print('%7d errors in %5d files  %s' % (n, files_per_folder[folder], folder))
    print('%7d errors in %5d files  in all' % (sum(per_folder.values()), len(errors)))


if __name__ == '__main__':
    main()
