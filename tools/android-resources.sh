#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that dependency:copy-dependencies left in target/aars
# (their classes go where javac and Robolectric find them), makes the asset database from its schema,
# and has Debian's aapt make R and the resource table that Robolectric reads.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/assets $t/generated-sources/r
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  rm -rf $t/aar/$n && unzip -qo "$a" -d $t/aar/$n
  case $n in monitor-*|espresso-*) d=$t/test-classes ;; *) d=$t/classes ;; esac
  unzip -qo $t/aar/$n/classes.jar -d $d -x 'META-INF/*'
done
rm -f $t/assets/amulada
sqlite3 $t/assets/amulada < src/main/sql/amulada.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $t/aar/appcompat-v7-25.3.1/res -S $t/aar/recyclerview-v7-25.3.1/res -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
  -J $t/generated-sources/r -F $t/resources.ap_
