-- Config of the local XMPP server standing in for the app's (Const.defaultHost, prefs XMPP_HOST/XMPP_PORT).
-- start.sh runs prosody with a copy of it where @DIR@ is its data folder and @PORT@ the port.
data_path = "@DIR@/data"
certificates = "@DIR@/certs"
log = { info = "@DIR@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
s2s_ports = {}
http_ports = {}
https_ports = {}
modules_enabled = { "disco", "roster", "saslauth", "register", "ping", "presence", "message", "iq", "offline" }
modules_disabled = { "s2s", "tls", "posix" }
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
-- The domain of the app's JIDs (com.torravik.brands.util.Constant.DOMAIN).
VirtualHost "im.brandshop.example"
