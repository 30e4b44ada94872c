// Part of the stubs/ replacement of the app's HTTP server: the actions of feedback and version.
package stub.server;

class SettingActions {
	static void register(ApiServer s) {
	}
}
