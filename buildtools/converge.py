#!/usr/bin/env python3
# Usage: python3 buildtools/converge.py [PROJECT_DIR]  (default: the current folder).
# Recomputes the pom's exclude list (and testExcludes): what compiles goes into the build.
# Find the largest set of source files that compiles: compile, drop files with errors, repeat.
import subprocess, sys, os, re
root = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.getcwd()
os.chdir(root)
tmp = '/tmp/conv-' + re.sub(r'\W', '_', root)
os.makedirs(tmp + '/out', exist_ok=True); os.makedirs(tmp + '/gen', exist_ok=True)
# always re-run aapt (resources change); the class path is cached until the pom changes
pom_m = str(os.path.getmtime('pom.xml'))
if not os.path.exists(tmp + '/cp.txt') or open(tmp + '/pom.mtime').read() != pom_m if os.path.exists(tmp + '/pom.mtime') else True:
    subprocess.run(['mvn', '-q', '-B', 'generate-sources', 'dependency:build-classpath', '-Dmdep.outputFile=' + tmp + '/cp.txt'], check=True)
    open(tmp + '/pom.mtime', 'w').write(pom_m)
else:
    subprocess.run(['mvn', '-q', '-B', 'generate-sources'], check=True)
# the AARs' classes, apart from target/classes (which may hold stale classes of excluded files)
import glob, shutil
aarcls = tmp + '/aarcls'
if not os.path.isdir(aarcls) or os.path.getmtime(aarcls) < os.path.getmtime(tmp + '/cp.txt'):
    shutil.rmtree(aarcls, ignore_errors=True); os.makedirs(aarcls)
    for jar in glob.glob('target/aar/*/classes.jar'):
        if '/monitor-' not in jar:
            subprocess.run(['unzip', '-qo', jar, '-d', aarcls, '-x', 'META-INF/*'])
    # the renamed jcifs copies that the pom's relocate-jcifs step writes (same commands, into aarcls)
    m = re.search(r'R=target/relocate;.*?\n\s*fi;', open('pom.xml').read(), re.S)
    if m and os.path.exists('buildtools/Relocate.java'):
        script = m.group(0).replace('&quot;', '"').replace('C=target/classes', 'C=' + aarcls).replace('-f $C/.jcifs-relocated', '-f $C/.none')
        subprocess.run(['bash', '-ec', script], check=True)
shutil.rmtree(tmp + '/out', ignore_errors=True); os.makedirs(tmp + '/out')
shutil.rmtree(tmp + '/tout', ignore_errors=True); os.makedirs(tmp + '/tout')
cp = open(tmp + '/cp.txt').read().strip() + ':' + aarcls 
srcs = []
for base in ['src/main/java', 'stubs', 'target/generated-sources/r']:
    for d, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'):
                srcs.append(os.path.join(d, f))
fixed = set(s for s in srcs if s.startswith('target/'))
keep = set(srcs)
excluded = set()
while True:
    open(tmp + '/srcs.txt', 'w').write('\n'.join(sorted(keep)))
    shutil.rmtree(tmp + '/out', ignore_errors=True); os.makedirs(tmp + '/out')
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-processorpath', os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/compiler/4.9.0/compiler-4.9.0.jar') + ':' + os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/annotations/4.9.0/annotations-4.9.0.jar'), '-s', tmp + '/gen', '-source', '8', '-target', '8',
                        '-encoding', 'UTF-8', '-d', tmp + '/out', '-cp', cp, '@' + tmp + '/srcs.txt'],
                       capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m:
            bad.add(os.path.relpath(m.group(1), root) if m.group(1).startswith('/') else m.group(1))
    bad -= fixed
    print(len(keep), 'files,', len(bad), 'with errors', file=sys.stderr)
    if not bad:
        break
    keep -= bad
    excluded |= bad
# tests: those that don't compile against the build stay out too (testExcludes)
tkeep = []
for d, _, fs in os.walk('src/test/java'):
    for f in fs:
        if f.endswith('.java'):
            tkeep.append(os.path.join(d, f))
tkeep = set(tkeep)
texcl = set()
while tkeep:
    open(tmp + '/tsrcs.txt', 'w').write('\n'.join(sorted(tkeep)))
    shutil.rmtree(tmp + '/tout', ignore_errors=True); os.makedirs(tmp + '/tout')
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8', '-d', tmp + '/tout',
                        '-cp', cp + ':' + tmp + '/out', '@' + tmp + '/tsrcs.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in (re.match(r'^(\S+\.java):\d+: error', l) for l in r.stderr.splitlines()) if m)
    if not bad:
        break
    tkeep -= bad
    texcl |= bad
pom = open('pom.xml').read()
body = ''.join('            <testExclude>%s</testExclude>\n' % p[len('src/test/java/'):] for p in sorted(texcl))
pom = re.sub(r'(<!-- TEST-EXCLUDES-BEGIN -->\n)(.*?)(\s*<!-- TEST-EXCLUDES-END -->)', lambda m: m.group(1) + body + m.group(3).lstrip('\n'), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
if texcl:
    print('tests left out (do not compile yet):', *sorted(texcl), sep='\n  ')
open(tmp + '/excluded.txt', 'w').write('\n'.join(sorted(excluded)) + '\n')
print(len(excluded), 'excluded; list in', tmp + '/excluded.txt')
subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), 'set_excludes.py'), tmp + '/excluded.txt', root], check=True)
