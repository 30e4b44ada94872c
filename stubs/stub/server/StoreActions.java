// Part of the stubs/ replacement of the app's HTTP server: the actions of the web store.
package stub.server;

class StoreActions {
	static void register(ApiServer s) {
	}
}
