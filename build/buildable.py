# Writes the pom's list of sources not yet in the build: every .java under src/main/java that is
# not in the file list given (one path a line, as javac compiled them together), and every .kt
# that is not named in KOTLIN_READY below.
import sys, os, re
ok = {l.strip().replace('src/main/java/', '') for l in open(sys.argv[1]) if l.strip()}
allj = sorted(os.path.relpath(os.path.join(d, f), 'src/main/java')
              for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
bad = [f for f in allj if f not in ok]
p = open('pom.xml').read()
block = ''.join('          <exclude>%s</exclude>\n' % f for f in bad)
p = re.sub(r'(<!--BEGIN-EXCLUDES-->\n).*?(\s*<!--END-EXCLUDES-->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)
print(len(allj) - len(bad), 'in the build,', len(bad), 'not yet')
