#!/bin/sh
# Builds the app's ENet JNI glue (src/main/c/enetjni.c) against Debian's libenet-dev into
# <out>/libenetjni.so (default target/native), for the machine it runs on (x86-64 or Arm).
# Needs gcc, libenet-dev and a JDK's JNI headers. Usage: build/enet.sh [out-dir]
set -e
cd "$(dirname "$0")/.."
OUT=${1:-target/native}
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(ls -d /usr/lib/jvm/java-17-openjdk-* | head -1)
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -Wextra \
  -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  src/main/c/enetjni.c -o "$OUT/libenetjni.so" -lenet -lpthread
echo "built $OUT/libenetjni.so"
