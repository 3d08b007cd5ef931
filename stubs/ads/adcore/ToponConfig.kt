// Stand-in for the AnyThink/TopOn SDK's init configuration.
package ads.adcore

class ToponConfig
