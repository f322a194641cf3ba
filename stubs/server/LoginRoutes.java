/*
 * Part of the stand-in backend (see StubServer).
 */
package server;

class LoginRoutes {
    static void register() {
    }
}
