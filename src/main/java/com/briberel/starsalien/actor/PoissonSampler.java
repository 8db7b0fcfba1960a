/*
 * Draws a Poisson-distributed count by inverse transform: it adds P(k) = λ^k e^-λ / k! for k = 0,
 * 1, … until the running sum reaches a uniform draw L.
 */
package com.briberel.starsalien.actor;

import java.util.Random;

public final class PoissonSampler {
    double lastProbability ;

    private double poissonProbability(double lambda, int k){
        double x = Math.pow(lambda, k);
        int factorial = 1;
        for(int i=1; i<=k; i++){
            factorial = factorial * i;
        }
        lastProbability = (x/factorial) * Math.exp(-lambda);
        return lastProbability;
    }
    public static int samplePoisson(double lambda) {
        double L = new Random().nextDouble();
        PoissonSampler poissonSampler = new PoissonSampler();
        double p = 0;
        int k = 0;
        // For λ = 1.5 and L = 0.4: the sum 0.223 is below 0.4, then 0.558 reaches it, so k = 1.
        while (p < L) {
            p = p + poissonSampler.poissonProbability(lambda, k);
            if (p < L) {
            	++k;
            }
        }
        return k;
    }
}
