/*
 * Part of the stand-in backend (see StubServer).
 */
package server;

class CloudRoutes {
    static void register() {
    }
}
