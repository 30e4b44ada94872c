// Part of the stubs/ replacement of the app's HTTP server: the actions of login, the panel and menus, trial accounts.
package stub.server;

class LoginActions {
	static void register(ApiServer s) {
	}
}
