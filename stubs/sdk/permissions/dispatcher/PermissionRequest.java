// Stand-in for PermissionsDispatcher's PermissionRequest (permissions.dispatcher), not served by any registry: handed
// to a rationale prompt, which goes on to ask for the permissions (proceed) or gives up (cancel).
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
