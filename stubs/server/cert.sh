#!/usr/bin/env bash
# Makes the stub server's self-signed certificate for the hosts in ./hosts, in a PKCS12 store that is both the
# server's key store and the app's trust store (-Djavax.net.ssl.trustStore). $1: the store's path.
set -euo pipefail
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$1" -storepass changeit -keypass changeit -dname "CN=api.sample.example" \
  -ext "SAN=dns:api.sample.example,dns:api.webtool.example,dns:api.service-host.example,dns:localhost"
