/*
 * EulaService is FileLocks under its own class name, adding no members.
 */
package kpw.eula.service;

import unnamed.FileLocks;

public final class EulaService extends FileLocks {
}
