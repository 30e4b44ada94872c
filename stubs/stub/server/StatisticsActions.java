// Part of the stubs/ replacement of the app's HTTP server: the actions of statistics.
package stub.server;

class StatisticsActions {
	static void register(ApiServer s) {
	}
}
