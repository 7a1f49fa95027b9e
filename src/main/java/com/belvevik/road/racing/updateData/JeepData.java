/*
 * Holds a jeep's upgradeable properties, each built as a Prop from two numbers and one row of a
 * shared cost table.
 */
package com.belvevik.road.racing.updateData;

public class JeepData {

    /**
     * Four rows of twelve rising costs, with all four rows holding identical values.
     */
    final int[][] jeepCost = {
            {800, 1600, 3600, 6400, 10000, 14400, 19600, 25600, 32400, 40000, 48400, 57600},
            {800, 1600, 3600, 6400, 10000, 14400, 19600, 25600, 32400, 40000, 48400, 57600},
            {800, 1600, 3600, 6400, 10000, 14400, 19600, 25600, 32400, 40000, 48400, 57600},
            {800, 1600, 3600, 6400, 10000, 14400, 19600, 25600, 32400, 40000, 48400, 57600}
    };

    /**
     * Suspension and frequency both receive row 1, and the cost table must stay declared above
     * these fields so it is initialized first.
     */
    public final Prop
            engine = new Prop(18, 30, jeepCost[0]),
            suspension = new Prop(0.2f, 0.5f, jeepCost[1]),
            frequency = new Prop(2, 2, jeepCost[1]),
            tires = new Prop(0.6f, 1, jeepCost[2]),
            fourWD = new Prop(0, 1, jeepCost[3]);

}
