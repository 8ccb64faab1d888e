#!/usr/bin/env python3
# Writes /tmp/excluded.txt (paths under src/main/java) into the pom's exclude list, folded to folders.
import os, re, sys
root = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.getcwd()
src = os.path.join(root, 'src/main/java')
excl = set(l.strip()[len('src/main/java/'):] for l in open(sys.argv[1] if len(sys.argv) > 1 else '/tmp/excluded.txt') if l.startswith('src/main/java/'))
allf = {}
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            allf[os.path.relpath(os.path.join(d, f), src)] = True
def fold(d):
    # returns list of patterns for directory d (relative), or None if d fully excluded
    full = os.path.join(src, d)
    items = sorted(os.listdir(full))
    pats, whole = [], True
    for it in items:
        rel = os.path.join(d, it) if d else it
        if os.path.isdir(os.path.join(src, rel)):
            sub = fold(rel)
            if sub is None: pats.append(rel + '/**')
            else: whole = False; pats += sub
        elif it.endswith('.java'):
            if rel in excl: pats.append(rel)
            else: whole = False
    return None if whole and d else pats
pats = fold('')
pom = open(os.path.join(root, 'pom.xml')).read()
body = ''.join('            <exclude>%s</exclude>\n' % p for p in pats)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body + m.group(3).lstrip('\n').rjust(0), pom, flags=re.S)
open(os.path.join(root, 'pom.xml'), 'w').write(pom)
print(len(pats), 'exclude lines')
