// Part of the stubs/ replacement of the app's HTTP server: the actions of customers, sites, customer orders.
package stub.server;

class CustomerActions {
	static void register(ApiServer s) {
	}
}
