#!/usr/bin/env python3
"""Try-compile: javac over everything the build compiles PLUS every staged file under
com/netease/nieapp (and jsbridge, qa, notify), to list the errors per file. Changes nothing.
Usage: python3 tools/try-staged.py . <out-file> [more,prefixes]   (after `mvn -o -q compile`, so target/ exists)"""
import os, re, subprocess, sys
wt, out = sys.argv[1], sys.argv[2]
pom = open(os.path.join(wt, 'pom.xml')).read()
ex = [e.replace('$$', '$') for e in re.findall(r'<exclude>(.*?)</exclude>', pom)]
src = os.path.join(wt, 'src/main/java')
def excluded(f):
    for e in ex:
        if e.endswith('/**'):
            if f.startswith(e[:-3] + '/'): return True
        elif f == e: return True
    return False
TRY = ('com/netease/nieapp/', 'jsbridge/', 'qa/', 'notify/', 'app/storage/', 'download/') + tuple(sys.argv[3].split(',') if len(sys.argv) > 3 else ())
files = []
for r, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            rel = os.path.relpath(os.path.join(r, f), src)
            if not excluded(rel) or rel.startswith(TRY):
                files.append(os.path.join(src, rel))
for base in ('stubs', 'target/generated-sources/r'):
    for r, _, fs in os.walk(os.path.join(wt, base)):
        files += [os.path.join(r, f) for f in fs if f.endswith('.java')]
cp = subprocess.run(['mvn', '-B', '-o', '-q', '-Dstyle.color=never', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                    cwd=wt, capture_output=True, text=True).stdout
cp = re.sub(r'\x1b\[[0-9;]*m', '', cp).strip().splitlines()[-1]
cp = os.path.join(wt, 'target/classes') + ':' + cp
lombok = [c for c in cp.split(':') if 'lombok' in c][0]
lst = out + '.files'
open(lst, 'w').write('\n'.join(files))
os.makedirs('/tmp/try-staged-out', exist_ok=True)
r = subprocess.run(['javac', '-J-Xmx1500m', '-d', '/tmp/try-staged-out/' + os.path.basename(wt), '-cp', cp, '-processorpath', lombok,
                    '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-nowarn', '--release', '17', '@' + lst],
                   capture_output=True, text=True)
open(out, 'w').write(r.stderr)
n = len(re.findall(r': error:', r.stderr))
print('errors:', n, '-> ' + out)
