/*
 * Part of the stand-in backend (see StubServer).
 */
package server;

class PayRoutes {
    static void register() {
    }
}
