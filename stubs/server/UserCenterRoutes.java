/*
 * Part of the stand-in backend (see StubServer).
 */
package server;

class UserCenterRoutes {
    static void register() {
    }
}
