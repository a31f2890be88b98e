#!/bin/sh
# Copies src/main/java to target/staged (and clears target/classes, so no class of a left-out file lingers), less the first-commit files that build/not-built.txt names
# (those that need classes of later issues); Maven compiles target/staged and stubs/.
set -eu
cd "$(dirname "$0")/.."
rm -rf target/staged target/classes
mkdir -p target
cp -r src/main/java target/staged
grep -v '^#' build/not-built.txt | while read -r f; do [ -z "$f" ] || rm -f "target/staged/$f"; done
