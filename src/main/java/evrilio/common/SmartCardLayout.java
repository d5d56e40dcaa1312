package evrilio.common;

import java.awt.CardLayout;
import java.awt.Container;

/**
 * {@link CardLayout} qui retient le nom de la dernière carte montrée.
 */
public class SmartCardLayout extends CardLayout {

    private static final long serialVersionUID = 1L;

    private String lastShownCard;

    @Override
    public void addLayoutComponent(java.awt.Component component, Object constraints) {
        super.addLayoutComponent(component, constraints);
        if (lastShownCard == null && constraints instanceof String) {
            // la première carte ajoutée est celle que montre CardLayout
            lastShownCard = (String) constraints;
        }
    }

    @Override
    public void show(Container parent, String name) {
        super.show(parent, name);
        lastShownCard = name;
    }

    /**
     * @return le nom de la dernière carte montrée (la première ajoutée tant qu'aucune ne l'a été).
     */
    public String getLastShownCard() {
        return lastShownCard;
    }
}
