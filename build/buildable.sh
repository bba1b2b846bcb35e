#!/bin/bash
# Finds the sources that compile together now and writes them into the pom: each Kotlin file that
# kotlinc compiles (with the ones before it), then the Java files that javac compiles together
# (dropping failing files until none fails); build/buildable.py rewrites the pom's exclude list and
# the property kotlin.files follows. Run from the project root: bash build/buildable.sh
set -e
cd "$(dirname "$0")/.."
T=target/buildable; rm -rf $T; mkdir -p $T/kout
mvn -q -B generate-sources -Dkotlin.skip=true
mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.includeTypes=jar -Dmdep.outputFile=$T/cp.txt
CP="$(cat $T/cp.txt):target/aar-classes"
rm -rf target/aar-classes; mkdir -p target/aar-classes
for j in target/aar/*/classes.jar; do (cd target/aar-classes && unzip -qo ../../$j -x 'META-INF/*'); done
KC="target/kotlinc/*"
KT=""
LEFT=$(find src/main/java -name '*.kt' | sort)
while [ -n "$LEFT" ]; do
  NEXT=""
  for k in $LEFT; do
    rm -rf $T/kout; mkdir -p $T/kout
    if java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
        -Xjava-source-roots=src/main/java,target/generated-sources/r -cp "$CP" -d $T/kout $KT $k > $T/kt.log 2>&1; then
      KT="$KT $k"; echo "kotlin compiles: $k"
    else
      NEXT="$NEXT $k"; echo "kotlin fails: $k ($(grep -c 'error:' $T/kt.log) errors)"
    fi
  done
  [ "$(echo $NEXT)" != "$(echo $LEFT)" ] || break
  LEFT="$NEXT"
done
rm -rf $T/kout; mkdir -p $T/kout
[ -z "$KT" ] || java -cp "$KC" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 \
  -Xjava-source-roots=src/main/java,target/generated-sources/r -cp "$CP" -d $T/kout $KT > $T/kt.log 2>&1
{ find src/main/java -name '*.java'; find target/generated-sources/r -name '*.java'; } > $T/cur.txt
while true; do
  rm -rf $T/jout; mkdir -p $T/jout
  javac -nowarn -proc:none -encoding UTF-8 -XDshould-stop.ifError=FLOW -Xmaxerrs 1000000 -d $T/jout -cp "$CP:$T/kout" @$T/cur.txt > $T/javac.log 2>&1 || true
  grep -oE '^[^ :]+\.java:[0-9]+: error' $T/javac.log | sed 's/:[0-9]*: error//' | sort -u > $T/bad.txt
  [ -s $T/bad.txt ] || break
  echo "$(wc -l < $T/bad.txt) files fail"
  grep -vxFf $T/bad.txt $T/cur.txt > $T/next.txt || true; mv $T/next.txt $T/cur.txt
done
grep '^src/main/java' $T/cur.txt > $T/good.txt
python3 build/buildable.py $T/good.txt
KTF=$(echo $KT)
if [ -n "$KTF" ]; then
  sed -i "0,/<kotlin.skip>[a-z]*<\/kotlin.skip>/s||<kotlin.skip>false</kotlin.skip>|;0,/<kotlin.files>[^<]*<\/kotlin.files>/s||<kotlin.files>$KTF</kotlin.files>|" pom.xml
fi
echo "kotlin.files: $KTF"
