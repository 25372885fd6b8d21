#!/bin/sh
set -e
cd target
rm -rf classes generated-sources
for f in aar/*.aar; do
d=${f%.aar}
unzip -qo $f -d $d
unzip -qo $d/classes.jar -d classes
if grep -rqs '<id ' $d/res; then I=$I$(sed -n 's|^int id \([^ ]*\) .*|<item type="id" name="\1"/>|p' $d/R.txt)
elif [ -d $d/res ]; then S="$S -S $d/res"; fi
[ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r ids/values
cp -r ../stubs/. r
echo "<resources>$I</resources>" >ids/values/ids.xml
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S ids $S --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_
