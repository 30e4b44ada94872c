// Part of the stubs/ replacement of the app's HTTP server: the actions of phrases, cards, profile.
package stub.server;

class ToolActions {
	static void register(ApiServer s) {
	}
}
