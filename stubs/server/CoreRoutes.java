/*
 * Part of the stand-in backend (see StubServer).
 */
package server;

class CoreRoutes {
    static void register() {
    }
}
