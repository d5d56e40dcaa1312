/*
 * Holds one generated envelope together with the key it was built for (project class, substratum
 * flag and stage) and a counter value read once when the element is created. Validity is checked
 * by reading the same supplier again and comparing it with that stored value, so any change of the
 * counter marks the entry expired. Equality and hashing use only the key fields, so a lookup
 * matches an element whatever envelope or counter it carries.
 */
package evrilio.talren.business;

import java.util.Objects;
import java.util.function.LongSupplier;

public class EnvelopeCacheElement
{
    private final Class<?> projectClass;
    private final boolean substratum;
    private final ReadOnlyStage stage;
    private final Envelope<Point, Segment> generatedEnvelope;
    private final long modificationCounter;
    private final LongSupplier modificationCounterSupplier;

    public EnvelopeCacheElement(
        Class<?> projectClass,
        boolean substratum,
        ReadOnlyStage stage,
        Envelope<Point, Segment> generatedEnvelope,
        LongSupplier modificationCounterSupplier)
    {
        this.projectClass = projectClass;
        this.substratum = substratum;
        this.stage = stage;
        this.generatedEnvelope = generatedEnvelope;
        // The counter is read only here; isValid later reads the supplier again and compares the
        // live value with this one.
        this.modificationCounter = modificationCounterSupplier.getAsLong();
        this.modificationCounterSupplier = modificationCounterSupplier;
    }

    public Class<?> getProjectClass()
    {
        return this.projectClass;
    }

    public boolean isSubstratum()
    {
        return this.substratum;
    }

    public ReadOnlyStage getStage()
    {
        return this.stage;
    }

    public Envelope<Point, Segment> getGeneratedEnvelope()
    {
        return this.generatedEnvelope;
    }

    public boolean isValid()
    {
        // For example, an element built when the counter was 5 stays valid until the supplier
        // returns anything other than 5.
        return (this.modificationCounterSupplier.getAsLong() == this.modificationCounter);
    }

    public boolean isExpired()
    {
        return !this.isValid();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        EnvelopeCacheElement other = (EnvelopeCacheElement)obj;
        // The envelope and the counter are left out, so an expired element still equals a new
        // element built for the same key.
        if (!Objects.equals(this.projectClass, other.projectClass))
        {
            return false;
        }
        if (this.substratum != other.substratum)
        {
            return false;
        }
        if (!Objects.equals(this.stage, other.stage))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.projectClass, this.substratum, this.stage);
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName()+" "+this.projectClass+" "+this.substratum+" "+this.stage;
    }
}
