// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): the entity type the generated listener proxies
// name as AbsSchedulerListener's second type argument; nothing reads it.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
