/*
 * Final FontCache subclass that adds no members of its own.
 */
package kpw.util.service;

import unnamed.FontCache;

public final class StorageService extends FontCache {
}
