#!/usr/bin/env python3
"""Recomputes the part of build-excludes.txt below the WAITING marker: the files of src/main/java and
stubs/java that do not compile yet (directly, or through a file that does not). Lines above the marker
(files kept out for good, with their reason) stay. Needs one `mvn -q process-sources` run first.
usage: python3 scripts/excludes.py"""
import glob, os, re, subprocess, sys, tempfile
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MARK = '# --- waiting: do not compile yet (scripts/excludes.py rewrites what follows) ---'
os.chdir(BASE)
if not os.path.exists('target/cp.txt') or os.path.getmtime('target/cp.txt') < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
# the AARs' jars and only the R classes of target/classes: the app's own classes there may be stale
rdir = tempfile.mkdtemp()
for f in glob.glob('target/classes/**/R.class', recursive=True) + glob.glob('target/classes/**/R$*.class', recursive=True):
    os.makedirs(os.path.join(rdir, os.path.dirname(f)[len('target/classes/'):]), exist_ok=True)
    subprocess.run(['cp', f, os.path.join(rdir, f[len('target/classes/'):])], check=True)
aars = glob.glob('target/aar/main/*/classes.jar') + glob.glob('target/aar/main/*/libs/*.jar')
cp = ':'.join([open('target/cp.txt').read().strip(), rdir] + aars)
m2 = os.path.expanduser('~/.m2/repository/org/jetbrains')
kc = ':'.join(glob.glob(m2 + '/kotlin/kotlin-compiler/2.1.0/*.jar') + glob.glob(m2 + '/kotlin/kotlin-stdlib/2.1.0/*.jar')
              + glob.glob(m2 + '/kotlin/kotlin-script-runtime/2.1.0/*.jar') + glob.glob(m2 + '/intellij/deps/trove4j/*/*.jar')
              + glob.glob(m2 + '/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar') + glob.glob(m2 + '/annotations/13.0/*.jar'))
lines = open('build-excludes.txt').read().split('\n')
head = lines[:lines.index(MARK)] if MARK in lines else [l for l in lines if l]
fixed = {l.strip() for l in head if l.strip() and not l.startswith('#')}
files = sorted(f for d in ('src/main/java', 'stubs/java') for f in glob.glob(d + '/**/*.*', recursive=True)
               if f.endswith(('.java', '.kt')) and not re.search(r'/R\$\w+\.java$', f) and f not in fixed)
out = []
pat = re.compile(r'^(?:\[ERROR\] |e: |error: )?(?:file://)?(?:' + re.escape(BASE) + '/)?((?:src/main/java|stubs/java)/\S+?\.(?:java|kt))[:(\s]')
def bad(text):
    # compiler warnings name a file too, but leave it buildable
    return {m.group(1) for m in map(pat.match, (l for l in text.split('\n') if ': warning:' not in l)) if m}
while True:
    tmp = tempfile.mkdtemp()
    kts = [f for f in files if f.endswith('.kt')]
    errs = set()
    if kts:
        r = subprocess.run(['java', '-Xmx3g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-nowarn',
                            '-jvm-target', '17', '-d', tmp + '/k', '-cp', cp,
                            '-Xplugin=' + m2 + '/kotlin/kotlin-parcelize-compiler/2.1.0/kotlin-parcelize-compiler-2.1.0.jar', *files], capture_output=True, text=True)
        errs = {f for f in bad(r.stdout + r.stderr) if f.endswith('.kt')}
        if not errs and r.returncode:
            sys.exit('kotlinc failed:\n' + (r.stdout + r.stderr)[-3000:])
    if not errs:
        javas = [f for f in files if f.endswith('.java')]
        open(tmp + '/args', 'w').write('\n'.join(javas))
        r = subprocess.run(['javac', '-J-Xmx3g', '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                            '--release', '17', '-encoding', 'UTF-8', '-d', tmp + '/j', '-cp', cp + ':' + tmp + '/k', '@' + tmp + '/args'],
                           capture_output=True, text=True)
        errs = bad(r.stdout + r.stderr)
        if not errs and r.returncode:
            sys.exit('javac failed:\n' + (r.stdout + r.stderr)[-3000:])
    subprocess.run(['rm', '-rf', tmp])
    print(f'{len(files)} files, {len(errs)} with errors', flush=True)
    if not errs:
        break
    out += sorted(errs)
    files = [f for f in files if f not in errs]
open('build-excludes.txt', 'w').write('\n'.join(head + [MARK] + sorted(out)) + '\n')
print(f'{len(files)} files build, {len(out)} wait')
