#!/usr/bin/env bash
# Unzips each AAR in $1/aar into $1/aars/<name>, and its classes into $1/classes
# (androidx.test:monitor's, which Robolectric needs, only into $1/aars/monitor-*).
set -euo pipefail
target=$1
rm -rf "$target/aars" "$target/classes"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$target/aars/$name"
  case "$name" in monitor-*) continue ;; esac
  unzip -q -o "$target/aars/$name/classes.jar" -d "$target/classes"
done
