package evrilio.talren.business;

/**
 * Une charge répartie modifiable du projet.
 */
public interface DistributedLoad extends RealDistributedLoad, Load {

    @Override
    Project getProject();
}
