/* Stand-in for the MADNET ad SDK's CacheProvider (ad service, not rebuilt). */
package unnamed;

public interface CacheProvider {
}
