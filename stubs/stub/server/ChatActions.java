// Part of the stubs/ replacement of the app's HTTP server: the actions of chat history, image and voice messages, chat pickers, transfer lists.
package stub.server;

class ChatActions {
	static void register(ApiServer s) {
	}
}
