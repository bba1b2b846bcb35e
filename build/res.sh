#!/bin/sh
# The AARs in target/aar: their classes go into target/classes; their resources, made readable for
# Debian's aapt, and ours become target/generated-sources/r/**/R.java and target/resources.ap_
set -e
cd "$(dirname "$0")/.."
T=target; rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/aar-res $T/generated-sources/r $T/classes
libs="" pkgs=""
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar/$n; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x 'META-INF/*')
  [ -d $d/res ] || continue
  cp -r $d/res $T/aar-res/$n; libs="$libs -S $T/aar-res/$n"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pkgs="$pkgs:$p"
done
python3 build/fixres.py $T/aar-res
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libs \
  -I "$1" -J $T/generated-sources/r $([ -d src/main/assets ] && echo -A src/main/assets) -F $T/resources.ap_ --extra-packages "${pkgs#:}"
