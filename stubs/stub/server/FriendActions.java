// Part of the stubs/ replacement of the app's HTTP server: the actions of colleagues and friends.
package stub.server;

class FriendActions {
	static void register(ApiServer s) {
	}
}
