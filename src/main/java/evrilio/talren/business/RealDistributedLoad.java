package evrilio.talren.business;

/**
 * Une charge répartie réelle : une seule charge saisie (et non une famille de charges), qui est
 * elle-même sa charge compilée.
 */
public interface RealDistributedLoad extends ReadOnlyDistributedLoad, CompiledDistributedLoad {
}
